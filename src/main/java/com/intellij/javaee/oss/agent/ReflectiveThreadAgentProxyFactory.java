/*
 * Thread-agent factory that delegates creation to a reflective factory and leaves the callback
 * reference untouched.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.openapi.util.Ref;

import java.io.File;
import java.util.List;

public class ReflectiveThreadAgentProxyFactory extends ThreadAgentProxyFactory {
  private final ReflectiveAgentProxyFactory myDelegate = new ReflectiveAgentProxyFactory();

  protected VendorSpecificAgent doCreateProxy(List<File> libraries, String agentClassName, Ref<ThreadAgentCallback> callbackRef) throws Exception {
    return myDelegate.createProxy(libraries, agentClassName);
  }
}
