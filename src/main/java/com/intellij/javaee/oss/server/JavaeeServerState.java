package com.intellij.javaee.oss.server;

/**
 * The life of a connected server as JavaeeServerConnector tracks it.
 */
public enum JavaeeServerState {
  /**
   * Declared in the order of a server's life.
   */
  STARTING, RUNNING, STOPPING, STOPPED
}
