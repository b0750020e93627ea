// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.TableType.
package com.intellij.persistence.database;

public enum TableType {
  TABLE, VIEW, SYSTEM_TABLE, GLOBAL_TEMPORARY, LOCAL_TEMPORARY, ALIAS, SYNONYM, SEQUENCE
}
