/*
 * Template for agent factories: it builds a class loader over the given library files, creates the
 * named agent class through that loader with its no-argument constructor, checks the instance
 * against the subclass's expected type, and wraps it in a dynamic proxy implementing
 * VendorSpecificAgent whose invocation handler the subclass supplies.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.oss.util.UrlCollector;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;

public abstract class AgentProxyFactoryBase<A> implements AgentProxyFactory {
  public VendorSpecificAgent createProxy(List<File> libraries, String agentClassName) throws Exception {
    final ClassLoader agentClassLoader = createAgentClassLoader(libraries);
    // The class is loaded through the agent loader so it resolves against the libraries; a missing
    // no-argument constructor, or an instance that is not of getAgentClass(), makes createProxy
    // throw.
    final A agentImpl = getAgentClass().cast(agentClassLoader.loadClass(agentClassName).getDeclaredConstructor().newInstance());

    // The proxy is defined in this factory's loader, so callers get the VendorSpecificAgent type
    // they already see.
    return (VendorSpecificAgent)Proxy.newProxyInstance(getClass().getClassLoader(),
                                                       new Class[]{VendorSpecificAgent.class},
                                                       createInvocationHandler(agentImpl, agentClassLoader));
  }

  protected ClassLoader createAgentClassLoader(final List<File> libraries) throws Exception {
    return createAgentClassLoader(new UrlCollector().collect(libraries));
  }

  protected abstract Class<A> getAgentClass();
  protected abstract ClassLoader createAgentClassLoader(URL[] agentLibraryUrls) throws Exception;

  protected abstract InvocationHandler createInvocationHandler(A agentImpl, ClassLoader agentClassLoader);
}
