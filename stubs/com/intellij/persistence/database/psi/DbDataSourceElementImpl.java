// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbDataSourceElementImpl.
package com.intellij.persistence.database.psi;

public class DbDataSourceElementImpl {
}
