/*
 * Treats the id as an application server integration's presentable name and returns that
 * integration's data source provider, or null when no integration has that name.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.dataSource.DataSourceProvider;
import com.intellij.javaee.dataSource.DataSourceProviderFactory;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;

import org.jetbrains.annotations.Nullable;

public class AppServerIntegrationDataSourceProviderFactory implements DataSourceProviderFactory {
  @Nullable
  public DataSourceProvider getDataSourceProvider(String id) {
    // The lookup uses null-safe equality on the presentable name, so the id must match it exactly.
    final AppServerIntegration integration = AppServerIntegrationsManager.getInstance().findIntegrationByName(id);
    if (integration == null) {
      return null;
    }
    return integration.getDataSourceProvider();
  }
}
