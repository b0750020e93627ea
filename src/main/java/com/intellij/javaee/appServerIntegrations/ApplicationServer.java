package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.roots.libraries.Library;

/**
 * An installed application server: its name, the integration it belongs to and the library of its
 * jars.
 */
public interface ApplicationServer {
  String getName();

  /**
   * The integration this server was set up with; see setSourceIntegrationName.
   */
  AppServerIntegration getSourceIntegration();

  Library getLibrary();

  ApplicationServerPersistentData getPersistentData();

  boolean isDisposed();
  /**
   * Records the integration (by presentable name) this server belongs to.
   */
  void setSourceIntegrationName(String name);
}
