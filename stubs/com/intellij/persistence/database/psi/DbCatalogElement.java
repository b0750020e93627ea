// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbCatalogElement.
package com.intellij.persistence.database.psi;

public interface DbCatalogElement extends DbElement {
}
