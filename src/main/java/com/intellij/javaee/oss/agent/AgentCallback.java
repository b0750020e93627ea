package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObjectListener;
import com.intellij.javaee.util.ILogger;

/**
 * The IDE side's log and status listener handed to an agent's init.
 */
public interface AgentCallback extends ILogger, JavaeeProcessObjectListener {
  /**
   * Asks the IDE to refresh the status of the deployments.
   */
  void fireUpdateDeploymentStatus();
}
