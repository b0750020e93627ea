/*
 * Typed view of a running server: name and state are attribute reads, and the lookup picks one of
 * its application runtimes by Name.
 */
package com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime;

import java.io.IOException;

import javax.management.JMException;

/**
 * A running server.
 */
public interface ServerRuntimeWL9MBean {
  String getName() throws IOException, JMException;

  String getState() throws IOException, JMException;

  ApplicationRuntimeWL9MBean findApplicationRuntimeByName(String name) throws IOException, JMException;
}
