// Stand-in for the host IDE (not rebuilt): com.intellij.util.EventDispatcher.
package com.intellij.util;

public class EventDispatcher<T> {
  private final java.util.List<T> myListeners = new java.util.concurrent.CopyOnWriteArrayList<T>();
  private final T myMulticaster;

  @SuppressWarnings("unchecked")
  private EventDispatcher(Class<T> listenerClass) {
    myMulticaster = (T)java.lang.reflect.Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass},
      new java.lang.reflect.InvocationHandler() {
        public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
          if (method.getDeclaringClass() == Object.class) {
            return "equals".equals(method.getName()) ? proxy == args[0] : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : "multicaster";
          }
          for (T listener : myListeners) {
            // A listener that throws ends this loop, so later listeners are skipped, and the
            // caller gets an UndeclaredThrowableException wrapping the InvocationTargetException;
            // the platform's dispatcher logs the error and goes on.
            method.invoke(listener, args);
          }
          return null;
        }
      });
  }

  public static <T> EventDispatcher<T> create(Class<T> listenerClass) {
    return new EventDispatcher<T>(listenerClass);
  }

  public T getMulticaster() {
    return myMulticaster;
  }

  public void addListener(T listener) {
    myListeners.add(listener);
  }

  public void removeListener(T listener) {
    myListeners.remove(listener);
  }

  public boolean hasListeners() {
    return !myListeners.isEmpty();
  }
  /** Adds the listener until the disposable is disposed. */
  public void addListener(final T listener, com.intellij.openapi.Disposable parentDisposable) {
    myListeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, new com.intellij.openapi.Disposable() {
      public void dispose() {
        myListeners.remove(listener);
      }
    });
  }
}
