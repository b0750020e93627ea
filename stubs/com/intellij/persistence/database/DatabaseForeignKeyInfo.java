// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseForeignKeyInfo.
package com.intellij.persistence.database;

public interface DatabaseForeignKeyInfo {
  default com.intellij.persistence.database.DatabaseTableLongInfo getRefTable() { return null; }
  default int getColumnCount() { return 0; }
  default com.intellij.persistence.database.DatabaseColumnInfo getColumn(int p0) { return null; }
  default com.intellij.persistence.database.DatabaseColumnInfo getRefColumn(int p0) { return null; }
  String getName();

  String getRefTableName();
}
