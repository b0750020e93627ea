package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import java.io.IOException;

import javax.management.JMException;

/**
 * An application deployed on a running server.
 */
public interface ApplicationRuntimeWL9MBean {
  String getName() throws IOException, JMException;

  /**
   * Read from attribute ComponentRuntimes, one view per module.
   */
  ComponentRuntimeWL9MBean[] getComponentRuntimes() throws IOException, JMException;
}
