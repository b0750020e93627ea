/*
 * Holds one JMX connection at a time. connect opens it with the given credentials against the
 * configured MBean server, createRootMBean views the configured root ObjectName as a proxy of the
 * root interface, and disconnect closes the connection and forgets it. createRootMBean needs a
 * prior connect, and proxies made from it use that connection, so they stop working once
 * disconnect has closed it.
 */
package com.intellij.javaee.weblogic.agent.version9;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

/**
 * Connects over WebLogic's t3 JMX protocol (its provider comes with the server's libraries on the
 * agent's class path) and views the root MBean through WL9MBeanProxy.
 */
class WeblogicJMXConnectorImpl<T> implements WeblogicJMXConnector<T> {
  private final Class<T> myRootClass;
  private final String myMBeanServerName;
  private final String myRootObjectName;
  private JMXConnector myConnector;
  private MBeanServerConnection myConnection;

  WeblogicJMXConnectorImpl(Class<T> rootClass, String mbeanServerName, String rootObjectName) {
    myRootClass = rootClass;
    myMBeanServerName = mbeanServerName;
    myRootObjectName = rootObjectName;
  }

  public void connect(String host, int port, String username, String password) throws IOException {
    // The URL path is "/jndi/" plus the server name, for example
    // /jndi/weblogic.management.mbeanservers.domainruntime for the domain runtime connector.
    final JMXServiceURL url = new JMXServiceURL("t3", host, port, "/jndi/" + myMBeanServerName);
    final Map<String, Object> environment = new HashMap<String, Object>();
    environment.put(Context.SECURITY_PRINCIPAL, username);
    environment.put(Context.SECURITY_CREDENTIALS, password);
    environment.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");
    myConnector = JMXConnectorFactory.connect(url, environment);
    myConnection = myConnector.getMBeanServerConnection();
  }

  public T createRootMBean() throws IOException, JMException {
    // Before connect or after disconnect, this fails with an IOException instead of passing a null
    // connection on to the proxy.
    if (myConnection == null) {
      throw new IOException("Not connected");
    }
    return WL9MBeanProxy.create(myConnection, new ObjectName(myRootObjectName), myRootClass);
  }

  public void disconnect() throws IOException {
    // Does nothing when not connected. After closing, both fields are cleared, so createRootMBean
    // then reports that it is not connected.
    if (myConnector != null) {
      myConnector.close();
      myConnector = null;
      myConnection = null;
    }
  }
}
