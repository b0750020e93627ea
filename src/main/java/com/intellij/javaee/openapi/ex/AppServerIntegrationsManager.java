/*
 * Access point to the app-server integrations, fetched as an application service; callers look an
 * integration up by class or by name, or list them all.
 */
package com.intellij.javaee.openapi.ex;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.openapi.components.ServiceManager;

/**
 * The registered app-server integrations (application service, implemented by
 * AppServerIntegrationsManagerImpl).
 */
public abstract class AppServerIntegrationsManager {
  public static AppServerIntegrationsManager getInstance() {
    return ServiceManager.getService(AppServerIntegrationsManager.class);
  }

  /**
   * Typed lookup: the result comes back already as the requested integration class.
   */
  public abstract <T extends AppServerIntegration> T getIntegration(Class<T> integrationClass);

  public abstract AppServerIntegration findIntegrationByName(String name);

  public abstract AppServerIntegration[] getAllIntegrations();
}
