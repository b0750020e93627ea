/*
 * Typed view of the deployer runtime MBean. Both methods become JMX operations of the same name,
 * with the target sent as its name string, and each returns the started task as a view.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import com.intellij.javaee.weblogic.agent.WebLogicTarget;

import java.io.IOException;

import javax.management.JMException;

/**
 * Starts deployment tasks on the domain.
 */
public interface DeployerRuntimeWL9MBean {
  DeploymentTaskRuntimeWL9MBean deploy(String sourcePath, String name, WebLogicTarget target, boolean asLibrary, String planPath)
    throws IOException, JMException;

  DeploymentTaskRuntimeWL9MBean remove(String name, WebLogicTarget target) throws IOException, JMException;
}
