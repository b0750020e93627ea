package com.intellij.javaee.dataSource;

/**
 * A configured database connection.
 */
public interface DataSource {
  String getName();

  /**
   * The key getDataSourceByID matches on, unlike the name.
   */
  String getUniqueId();
}
