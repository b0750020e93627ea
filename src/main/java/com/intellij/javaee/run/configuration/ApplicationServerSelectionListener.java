package com.intellij.javaee.run.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

/**
 * A server editor that follows the application server chosen in the common editor.
 */
public interface ApplicationServerSelectionListener {
  /**
   * Called with the server chosen in the common editor.
   */
  void serverSelected(ApplicationServer server);
}
