/*
 * Typed view of the domain configuration MBean: the server lookup matches on the Name attribute,
 * and clusters come back as views.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel;

import java.io.IOException;

import javax.management.JMException;

/**
 * The configuration of a domain.
 */
public interface DomainWL9MBean {
  ServerWL9MBean findServerByName(String name) throws IOException, JMException;

  ClusterWL9MBean[] getClusters() throws IOException, JMException;
}
