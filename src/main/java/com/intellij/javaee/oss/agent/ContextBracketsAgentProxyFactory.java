/*
 * Wraps an agent so that each call runs with the agent's class loader installed as the thread
 * context class loader, and the caller's loader is put back afterwards. Agents are created through
 * a URLClassLoader whose parent is this factory's loader.
 */
package com.intellij.javaee.oss.agent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ContextBracketsAgentProxyFactory extends ParentLoaderAgentProxyFactoryBase {
  protected InvocationHandler createInvocationHandler(final VendorSpecificAgent agentImpl, final ClassLoader agentClassLoader) {
    return new ContextBracketsInvocationHandler(agentImpl, agentClassLoader);
  }

  private static class ContextBracketsInvocationHandler implements InvocationHandler {
    private final Object myTarget;
    private final ClassLoader myTargetClassloader;

    public ContextBracketsInvocationHandler(final Object target, final ClassLoader targetClassloader) {
      myTarget = target;
      myTargetClassloader = targetClassloader;
    }

    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
      final ClassLoader classloader = Thread.currentThread().getContextClassLoader();
      try {
        Thread.currentThread().setContextClassLoader(myTargetClassloader);
        // The agent's own exceptions arrive wrapped in InvocationTargetException.
        return method.invoke(myTarget, args);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the cause hands callers the agent's original exception instead of the
        // reflection wrapper.
        throw e.getCause();
      }
      finally {
        // Done in finally so the caller's context loader comes back even when the agent throws.
        Thread.currentThread().setContextClassLoader(classloader);
      }
    }
  }
}
