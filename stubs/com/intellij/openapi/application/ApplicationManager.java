// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.ApplicationManager.
package com.intellij.openapi.application;

import java.lang.reflect.Proxy;

public class ApplicationManager {
  private static final java.util.concurrent.ExecutorService ourPool = java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
    final Thread thread = new Thread(runnable, "pooled thread");
    thread.setDaemon(true);
    return thread;
  });

  private static final com.intellij.util.messages.MessageBus ourMessageBus = new com.intellij.util.messages.MessageBusImpl();

  /** Runs read and write actions on the calling thread (a Runnable), pooled tasks on a pool's thread, and hands out light services and its message bus; other calls answer null/false/0. */
  private static final Application ourApplication = (Application)Proxy.newProxyInstance(
    Application.class.getClassLoader(), new Class<?>[]{Application.class}, (proxy, method, args) -> {
      if ("executeOnPooledThread".equals(method.getName())) return ourPool.submit((Runnable)args[0]);
      if (method.getName().startsWith("run") && args != null && args.length == 1) {
        if (args[0] instanceof com.intellij.openapi.util.Computable) return ((com.intellij.openapi.util.Computable<?>)args[0]).compute();
        if (args[0] instanceof Runnable) ((Runnable)args[0]).run();
        return null;
      }
      if ("getMessageBus".equals(method.getName())) return ourMessageBus;
      if ("getService".equals(method.getName())) return java.lang.reflect.InvocationHandler.invokeDefault(proxy, method, args);
      if (method.getReturnType() == AccessToken.class) return AccessToken.EMPTY_ACCESS_TOKEN;
      if ("toString".equals(method.getName())) return "application";
      if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
      if ("equals".equals(method.getName())) return proxy == args[0];
      Class<?> type = method.getReturnType();
      // Every other call, invokeLater and invokeAndWait among them, runs nothing and gives null or
      // a zero value, where the IDE runs the runnable on the event dispatch thread.
      return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
    });

  public static Application getApplication() {
    return ourApplication;
  }
}
