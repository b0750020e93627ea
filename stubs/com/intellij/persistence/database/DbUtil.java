// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DbUtil.
package com.intellij.persistence.database;

public class DbUtil {
  /** The table name qualified with its schema, when it has one: "SCHEMA.TABLE". */
  public static String getElementQualifiedName(DatabaseTableInfo table) {
    final String schema = table.getSchema();
    return schema == null || schema.length() == 0 ? table.getName() : schema + "." + table.getName();
  }
  /** The column of the table with the name (case-insensitive), or null. */
  public static DatabaseColumnInfo findColumn(DatabaseTableLongInfo table, String name) {
    if (table == null || name == null) return null;
    for (DatabaseColumnInfo column : table.getColumns()) {
      if (name.equalsIgnoreCase(column.getName())) return column;
    }
    return null;
  }
}
