// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbTableElement.
package com.intellij.persistence.database.psi;

public interface DbTableElement extends DbElement, com.intellij.persistence.database.DatabaseTableLongInfo {
  default java.lang.String getName() { return null; }
  default java.util.List<? extends com.intellij.persistence.database.psi.DbColumnElement> getColumns() { return java.util.Collections.emptyList(); }
  default String getSchema() { return null; }

  default String getCatalog() { return null; }

  default com.intellij.persistence.database.TableType getTableType() { return null; }
  default DbSchemaElement getDbParent() { return null; }
}
