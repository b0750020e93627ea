package com.intellij.javaee.deployment;

/**
 * The state of one deployment on a server.
 */
public enum DeploymentStatus {
  /**
   * The deployment view shows one of these next to each deployment.
   */
  DEPLOYED, NOT_DEPLOYED, ACTIVATING, FAILED, UNKNOWN
}
