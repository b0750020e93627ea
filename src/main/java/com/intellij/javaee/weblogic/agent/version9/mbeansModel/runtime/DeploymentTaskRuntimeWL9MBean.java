/*
 * Typed view of a deployment task: waitFor invokes the operation of that name, and getStatus reads
 * the Status attribute.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import java.io.IOException;

import javax.management.JMException;

/**
 * A running deployment task.
 */
public interface DeploymentTaskRuntimeWL9MBean {
  void waitFor() throws IOException, JMException;

  String getStatus() throws IOException, JMException;
}
