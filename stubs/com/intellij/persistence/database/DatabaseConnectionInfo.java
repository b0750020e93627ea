// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseConnectionInfo.
package com.intellij.persistence.database;

public interface DatabaseConnectionInfo {
  default java.lang.String getDriverClass() { return null; }
}
