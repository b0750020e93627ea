/*
 * Receives server add, remove and rename events and routes all three into serversListChanged,
 * which does nothing here. Subclasses override that one method to react to any change.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.serverInstances.ApplicationServersManagerListener;

import org.jetbrains.annotations.NotNull;

public class ApplicationServersManagerAdapter implements ApplicationServersManagerListener {
  public void serverAdded(@NotNull final ApplicationServer server) {
    serversListChanged();
  }

  public void serverRemoved(@NotNull final ApplicationServer server) {
    serversListChanged();
  }

  public void serverRenamed(@NotNull final ApplicationServer server) {
    serversListChanged();
  }

  /**
   * Empty by default, so an unextended adapter ignores every event.
   */
  protected void serversListChanged() {
  }
}
