package com.intellij.javaee.serverInstances;

/**
 * An event that is neither "running" nor "disconnected" announces the coming disconnect.
 */
public class DefaultJ2EEServerEvent implements J2EEServerEvent {
  private final boolean myRunning;
  private final boolean myDisconnected;

  public DefaultJ2EEServerEvent(boolean running, boolean disconnected) {
    myRunning = running;
    myDisconnected = disconnected;
  }

  public boolean isStateRunning() {
    return myRunning;
  }

  /**
   * For example (false, false) is before disconnect, (false, true) is disconnected, and (true,
   * false) is running.
   */
  public boolean isStateBeforeDisconnect() {
    return !myRunning && !myDisconnected;
  }

  public boolean isStateDisconnected() {
    return myDisconnected;
  }
}
