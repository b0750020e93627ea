// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbDataSourceElement.
package com.intellij.persistence.database.psi;

public interface DbDataSourceElement {
}
