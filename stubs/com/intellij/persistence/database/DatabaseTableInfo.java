// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseTableInfo.
package com.intellij.persistence.database;

public interface DatabaseTableInfo {
  String getName();
  String getSchema();
  String getCatalog();
}
