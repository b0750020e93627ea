package com.intellij.javaee.weblogic.agent.version9;

import com.intellij.javaee.weblogic.agent.version9.mbeansModel.runtime.DomainRuntimeServiceWL9MBean;

import java.io.IOException;

import javax.management.JMException;

/**
 * A JMX connection to one of a WebLogic domain's MBean servers, giving its root MBean as a T.
 */
public interface WeblogicJMXConnector<T> {
  /**
   * Connects to the domain runtime MBean server, whose root MBean is the DomainRuntimeService.
   */
  static WeblogicJMXConnector<DomainRuntimeServiceWL9MBean> createDomainRuntimeConnector() {
    return new WeblogicJMXConnectorImpl<DomainRuntimeServiceWL9MBean>(
      DomainRuntimeServiceWL9MBean.class, "weblogic.management.mbeanservers.domainruntime",
      "com.bea:Name=DomainRuntimeService,Type=weblogic.management.mbeanservers.domainruntime.DomainRuntimeServiceMBean");
  }

  /**
   * Must precede createRootMBean.
   */
  void connect(String host, int port, String username, String password) throws IOException;

  /**
   * Fails with IOException when not connected.
   */
  T createRootMBean() throws IOException, JMException;

  void disconnect() throws IOException;
}
