/*
 * Wraps the agent that a subclass builds in a dynamic proxy of VendorSpecificAgent. The proxy
 * submits every method call to a single-thread executor and waits for it, so calls from any thread
 * run one at a time on the same thread. The subclass may fill the callback reference during
 * doCreateProxy or later, because each call reads it anew.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.openapi.util.Ref;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every call of the agent on one thread of its own, between the ThreadAgentCallback's onStart
 * and onFinish when the subclass sets one.
 */
public abstract class ThreadAgentProxyFactory implements AgentProxyFactory {
  public VendorSpecificAgent createProxy(List<File> libraries, String agentClassName) throws Exception {
    // Filled by the subclass, possibly after this method returns.
    final Ref<ThreadAgentCallback> callbackRef = new Ref<ThreadAgentCallback>();
    final VendorSpecificAgent agent = doCreateProxy(libraries, agentClassName, callbackRef);
    // One executor per proxy; its only thread runs all of the agent's calls.
    final ExecutorService agentThread = Executors.newSingleThreadExecutor();
    return (VendorSpecificAgent)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{VendorSpecificAgent.class},
                                                       new InvocationHandler() {
      public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
        try {
          // get() blocks the caller until the agent thread has finished, so the proxy stays
          // synchronous.
          return agentThread.submit(new Callable<Object>() {
            public Object call() throws Exception {
              final ThreadAgentCallback callback = callbackRef.get();
              if (callback != null) {
                callback.onStart();
              }
              try {
                return method.invoke(agent, args);
              }
              finally {
                // onFinish runs even when the agent method throws.
                if (callback != null) {
                  callback.onFinish();
                }
              }
            }
          }).get();
        }
        catch (ExecutionException e) {
          final Throwable cause = e.getCause();
          // Unwraps ExecutionException and then InvocationTargetException, so an IOException
          // thrown by the agent reaches the caller as that IOException.
          throw cause instanceof InvocationTargetException ? cause.getCause() : cause;
        }
      }
    });
  }

  protected abstract VendorSpecificAgent doCreateProxy(List<File> libraries, String agentClassName, Ref<ThreadAgentCallback> callbackRef)
    throws Exception;
}
