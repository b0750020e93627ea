// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbColumnElement.
package com.intellij.persistence.database.psi;

public interface DbColumnElement extends DbElement, com.intellij.persistence.database.DatabaseColumnInfo {
  default boolean isPrimary() { return false; }
  default com.intellij.persistence.database.DatabaseTableInfo getTable() { return getDbParent() instanceof DbTableElement ? (DbTableElement)getDbParent() : null; }
  default boolean isNullable() { return true; }
  default boolean isInsertable() { return true; }
  default boolean isUpdatable() { return true; }
  default int getLength() { return 0; }
  default int getPrecision() { return 0; }
  String getSqlType();
  default java.lang.String getName() { return null; }
}
