// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseColumnInfo.
package com.intellij.persistence.database;

public interface DatabaseColumnInfo {
  String getName();

  boolean isPrimary();

  String getSqlType();
  DatabaseTableInfo getTable();
  boolean isNullable();
  boolean isInsertable();
  boolean isUpdatable();
  int getLength();
  int getPrecision();
}
