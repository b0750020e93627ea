/*
 * Typed view of a server configuration MBean whose getters read the Name, StagingMode and
 * StagingDir attributes through WL9MBeanProxy.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel;

import java.io.IOException;

import javax.management.JMException;

/**
 * A server of the domain's configuration.
 */
public interface ServerWL9MBean {
  String getName() throws IOException, JMException;

  String getStagingMode() throws IOException, JMException;

  String getStagingDir() throws IOException, JMException;
}
