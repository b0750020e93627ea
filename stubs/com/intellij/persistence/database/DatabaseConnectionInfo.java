// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DatabaseConnectionInfo.
package com.intellij.persistence.database;

public interface DatabaseConnectionInfo {
  default java.lang.String getDriverClass() { return null; }
  default String getUrl() { return null; }
  default String getUsername() { return null; }
  default String getPassword() { return null; }
}
