/*
 * The agent layer calls this when deployment statuses should be refreshed.
 */
package com.intellij.javaee.oss.admin;

public interface DeploymentStatusUpdater {

  void updateDeploymentStatus();
}
