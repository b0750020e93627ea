/*
 * Typed view of a cluster MBean for WL9MBeanProxy: its name, and its member servers returned as
 * server views.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel;

import java.io.IOException;

import javax.management.JMException;

/**
 * A cluster of the domain's configuration.
 */
public interface ClusterWL9MBean {
  String getName() throws IOException, JMException;

  ServerWL9MBean[] getServers() throws IOException, JMException;
}
