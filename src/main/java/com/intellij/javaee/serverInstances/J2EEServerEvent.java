package com.intellij.javaee.serverInstances;

/**
 * A state change of a server instance.
 */
public interface J2EEServerEvent {
  boolean isStateRunning();

  boolean isStateBeforeDisconnect();

  boolean isStateDisconnected();
}
