// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbDataSourceElement.
package com.intellij.persistence.database.psi;

public interface DbDataSourceElement extends DbElement {
  default com.intellij.persistence.database.DatabaseConnectionInfo getConnectionInfo() { return null; }
  String getName();

  String getUniqueId();
  default Object getDelegate() { return null; }

  default java.util.List<? extends DbTableElement> getTables() { return java.util.Collections.emptyList(); }

  default java.util.List<? extends DbSchemaElement> getSchemas() { return java.util.Collections.emptyList(); }

  default java.util.List<? extends DbCatalogElement> getCatalogs() { return java.util.Collections.emptyList(); }
}
