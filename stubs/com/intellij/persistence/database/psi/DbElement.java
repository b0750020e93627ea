// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbElement.
package com.intellij.persistence.database.psi;

public interface DbElement {
}
