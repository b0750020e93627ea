// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbTableElement.
package com.intellij.persistence.database.psi;

public interface DbTableElement extends DbElement {
  default com.intellij.persistence.database.psi.DbColumnElement[] getColumns() { return null; }
  default String getSchema() { return null; }

  default String getCatalog() { return null; }

  default com.intellij.persistence.database.TableType getTableType() { return null; }
  default DbSchemaElement getDbParent() { return null; }
}
