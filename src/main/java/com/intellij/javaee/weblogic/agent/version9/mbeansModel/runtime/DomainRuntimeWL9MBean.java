/*
 * Typed view of the domain runtime MBean, which reaches the deployer runtime through an attribute
 * read.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import java.io.IOException;

import javax.management.JMException;

/**
 * The runtime of a domain.
 */
public interface DomainRuntimeWL9MBean {
  DeployerRuntimeWL9MBean getDeployerRuntime() throws IOException, JMException;
}
