package com.intellij.javaee.run.execution;

import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;

/**
 * The process handler of a running app server (local or remote).
 */
public interface J2EEProcess {
  /**
   * Local and remote servers both expose their instance here, so callers need not know which kind
   * runs.
   */
  J2EEServerInstance getServerInstance();

  CommonStrategy getCommonStrategy();

  /**
   * Called once the server instance is connected.
   */
  void started();

  /**
   * Stops the server: shuts it down, or ends the handler.
   */
  void terminate();

  /**
   * Asks for termination from another thread (the server went away).
   */
  void invokeTerminate();
}
