// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseTableLongInfo.
package com.intellij.persistence.database;

public interface DatabaseTableLongInfo extends DatabaseTableInfo {
  default java.util.List<? extends com.intellij.persistence.database.DatabaseColumnInfo> getColumns() { return java.util.Collections.emptyList(); }
  default com.intellij.persistence.database.DatabaseForeignKeyInfo[] getForeignKeys() { return null; }
}
