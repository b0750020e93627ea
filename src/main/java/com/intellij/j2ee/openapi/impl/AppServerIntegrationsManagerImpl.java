/*
 * Looks up application server integrations registered at the AppServerIntegration extension point,
 * either by Java class or by presentable name. Each lookup re-reads the extension array through
 * getAllIntegrations. It returns the first match in that array's order, or null when nothing
 * matches.
 */
package com.intellij.j2ee.openapi.impl;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AppServerIntegrationsManagerImpl extends AppServerIntegrationsManager {
  /**
   * isInstance also matches subclasses, so when several registered integrations share a class
   * hierarchy, the first one in extension order is returned. The unchecked cast cannot fail here
   * because isInstance has already passed.
   */
  public <T extends AppServerIntegration> T getIntegration(@NotNull Class<T> integrationClass) {
    for (AppServerIntegration appServerIntegration : getAllIntegrations()) {
      if (integrationClass.isInstance(appServerIntegration)) {
        return (T)appServerIntegration;
      }
    }
    return null;
  }

  @Nullable
  public AppServerIntegration findIntegrationByName(final String name) {
    final AppServerIntegration[] extensions = getAllIntegrations();
    for (AppServerIntegration integration : extensions) {
      // Comparing.equal treats two nulls as equal, so a null name matches an integration whose
      // presentable name is null.
      if (Comparing.equal(integration.getPresentableName(), name)) return integration;
    }
    return null;
  }

  public AppServerIntegration[] getAllIntegrations() {
    return Extensions.getExtensions(AppServerIntegration.EXTENSION_POINT);
  }

}
