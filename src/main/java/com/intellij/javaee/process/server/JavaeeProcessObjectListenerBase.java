/*
 * Builds an agent-side dynamic proxy for a listener interface. Its calls become documents handed
 * to the given OutputWriter. Subclasses expose the proxy through getProxy and decide what happens
 * when writing a call fails. Each call makes its own document and serializer, so calls share only
 * the writer.
 */
package com.intellij.javaee.process.server;

import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.OutputWriter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.w3c.dom.Document;

/**
 * Agent side of a listener that lives on the IDE side: each call of the proxy's methods is written
 * as a "listener" document naming the listener id, its interface, the method and the arguments.
 * Listener methods return nothing, so no answer is awaited.
 */
public abstract class JavaeeProcessObjectListenerBase<T> {
  private final T myProxy;

  protected JavaeeProcessObjectListenerBase(final Class<T> listenerClass, final OutputWriter outputWriter, final String listenerId) {
    myProxy = listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) {
        // Object's equals, hashCode and toString are answered locally by identity, so the proxy
        // can sit in hash sets or logs without writing any document.
        if (method.getDeclaringClass() == Object.class) {
          if ("equals".equals(method.getName())) return proxy == args[0];
          if ("hashCode".equals(method.getName())) return System.identityHashCode(proxy);
          return listenerClass.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
        }
        try {
          final Document document = OutputWriter.createDocument();
          final ResponseDocumentWrapper writer = new ResponseDocumentWrapper(document);
          writer.setCause("listener");
          writer.createTopElement("listenerId", listenerId);
          writer.createTopElement("listenerClassName", listenerClass.getName());
          writer.createTopElement("methodName", method.getName());
          final String[] params = new MethodResultSerializer().serializeArgs(args);
          // Params are named by argument index, as MethodInvocator expects. The null check covers
          // a method with no arguments, for which the proxy receives null args.
          for (int i = 0; params != null && i < params.length; i++) {
            writer.createParam(String.valueOf(i), params[i]);
          }
          outputWriter.putDocument(document);
        }
        catch (JavaeeProcessUtilException e) {
          // A failure to serialize or write goes to the subclass instead of the caller, and the
          // call still returns null.
          handleInvocationException(e);
        }
        return null;
      }
    }));
  }

  protected T getProxy() {
    return myProxy;
  }

  protected abstract void handleInvocationException(JavaeeProcessUtilException exception);
}
