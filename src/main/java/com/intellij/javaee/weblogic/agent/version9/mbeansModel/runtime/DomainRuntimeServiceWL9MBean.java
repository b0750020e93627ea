/*
 * Typed root view of the domain runtime service. Its getters read attributes that come back as
 * configuration and runtime views, and its lookup picks a server runtime by its Name attribute.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import com.intellij.javaee.weblogic.agent.version9.mbeansModel.DomainWL9MBean;

import java.io.IOException;

import javax.management.JMException;

/**
 * The root of a domain's runtime MBeans.
 */
public interface DomainRuntimeServiceWL9MBean {
  DomainWL9MBean getDomainConfiguration() throws IOException, JMException;

  DomainRuntimeWL9MBean getDomainRuntime() throws IOException, JMException;

  ServerRuntimeWL9MBean findServerRuntimeByName(String name) throws IOException, JMException;
}
