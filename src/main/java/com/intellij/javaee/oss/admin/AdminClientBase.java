/*
 * Wraps an admin object of interface type T in a dynamic proxy, so each call made through the
 * proxy runs as a task on a SequentialTaskExecutor rather than directly on the caller's thread.
 * Methods marked AsyncCall are queued and return null at once. Every other method is queued, and
 * the caller waits for its result or exception. Subclasses call through getProxy and call close
 * when done.
 */
package com.intellij.javaee.oss.admin;

import com.intellij.javaee.util.FinalTask;
import com.intellij.javaee.util.SequentialTaskExecutor;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import org.jetbrains.annotations.Nullable;

public abstract class AdminClientBase<T> {

  private static final Logger LOG = Logger.getInstance("#" + AdminClientBase.class.getName());

  private final SequentialTaskExecutor myServerTasksExecutor;

  private final T myAdminServer;
  private final T myProxy;


  protected AdminClientBase(Class<T> adminClass, T adminServer) {
    myAdminServer = adminServer;
    myServerTasksExecutor = new SequentialTaskExecutor();
    // Proxy.newProxyInstance requires adminClass to be an interface; the handler forwards every
    // proxied method to myAdminServer.
    myProxy = adminClass.cast(Proxy.newProxyInstance(adminClass.getClassLoader(), new Class[]{adminClass}, new InvocationHandlerImpl()));
  }

  protected final T getProxy() {
    return myProxy;
  }

  private class InvocationHandlerImpl implements InvocationHandler {
    @Nullable
    public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {

      final boolean asyncCall = null != method.getAnnotation(AsyncCall.class);
      final Callable<Object> callable = new Callable<Object>() {
        public Object call() throws Exception {
          try {
            return method.invoke(myAdminServer, args);
          }
          catch (IllegalAccessException e) {
            LOG.error(e);
            return null;
          }
          catch (InvocationTargetException e) {
            // Rethrows the server method's own exception instead of the reflection wrapper; if the
            // cause is neither an Exception nor an Error, the wrapper itself is thrown.
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
              throw (Exception)cause;
            }
            if (cause instanceof Error) {
              throw (Error)cause;
            }
            throw e;
          }
        }
      };
      if (asyncCall) {
        myServerTasksExecutor.queueTask(new Runnable() {
          public void run() {
            try {
              callable.call();
            }
            catch (Exception e) {
              // The async caller has already received null, so failures here can only be logged.
              LOG.error(e);
            }
          }
        });
        return null;
      }
      return myServerTasksExecutor.queueAndWaitTask(callable);
    }
  }

  protected final void close() {
    myServerTasksExecutor.queueTask(new FinalTask() {
      public void run() {
      }
    });
  }


}
