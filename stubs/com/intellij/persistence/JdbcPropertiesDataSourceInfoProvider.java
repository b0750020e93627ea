// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.JdbcPropertiesDataSourceInfoProvider.
package com.intellij.persistence;

public interface JdbcPropertiesDataSourceInfoProvider {
  /**
   * @return the data source the JDBC properties describe, named "provider: name"; null without a URL
   */
  static DataSourceInfoProvider.DataSourceInfo getInfo(String provider, String name, String driverClass, String url, String user,
                                                       String password) {
    if (url == null) return null;
    return new DataSourceInfoProvider.DataSourceInfo(provider + ": " + name, driverClass, url, user, password);
  }
}
