// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbTableElement.
package com.intellij.persistence.database.psi;

public interface DbTableElement {
}
