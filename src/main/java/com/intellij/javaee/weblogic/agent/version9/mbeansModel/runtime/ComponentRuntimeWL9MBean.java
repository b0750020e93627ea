package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import java.io.IOException;

import javax.management.JMException;

/**
 * A module of a deployed application; deployment state 2 is "activated".
 */
public interface ComponentRuntimeWL9MBean {
  /**
   * Read from attribute WebAppComponent, since is-methods drop only the "is".
   */
  boolean isWebAppComponent() throws IOException, JMException;

  String getContextRoot() throws IOException, JMException;

  int getDeploymentState() throws IOException, JMException;
}
