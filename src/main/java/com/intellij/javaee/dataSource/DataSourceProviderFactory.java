package com.intellij.javaee.dataSource;

import com.intellij.openapi.components.ServiceManager;

/**
 * Finds the data source provider of an id (application service).
 */
public interface DataSourceProviderFactory {
  /**
   * The application-wide service registered for this interface.
   */
  static DataSourceProviderFactory getInstance() {
    return ServiceManager.getService(DataSourceProviderFactory.class);
  }

  /**
   * Null when no provider has the id.
   */
  DataSourceProvider getDataSourceProvider(String id);
}
