/*
 * Returned by an integration's getAppServerSpecificValidator; exposes only a name to display.
 */
package com.intellij.javaee.appServerIntegrations;

public interface AppServerSpecificValidator {
  String getDisplayName();
}
