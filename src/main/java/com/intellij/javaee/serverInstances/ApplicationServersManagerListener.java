package com.intellij.javaee.serverInstances;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;

/**
 * Hears of servers added to, renamed in or removed from the installed servers.
 */
public interface ApplicationServersManagerListener {
  void serverAdded(ApplicationServer server);

  void serverRemoved(ApplicationServer server);

  /**
   * Sent on renames too, so anything that shows server names should refresh.
   */
  void serverRenamed(ApplicationServer server);
}
