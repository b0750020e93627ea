/*
 * Listener through which an agent reports a named deployment unit's status as a plain string.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObjectListener;

public interface AgentDeploymentCallback extends JavaeeProcessObjectListener {
  void setDeploymentStatus(String deploymentUnitName, String status);
}
