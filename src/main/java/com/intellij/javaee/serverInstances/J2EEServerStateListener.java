package com.intellij.javaee.serverInstances;

/**
 * Hears of a server instance's state changes.
 */
public abstract class J2EEServerStateListener {
  public abstract void serverStateChanged(J2EEServerEvent event);
}
