// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.Application.
package com.intellij.openapi.application;

public interface Application extends com.intellij.openapi.Disposable {
  void runReadAction(Runnable action);
  AccessToken acquireReadActionLock();
  AccessToken acquireWriteActionLock(Class marker);
  com.intellij.util.messages.MessageBus getMessageBus();
  boolean isUnitTestMode();
  boolean isHeadlessEnvironment();
  boolean isDispatchThread();
  void invokeLater(Runnable runnable);
  default void invokeLater(Runnable runnable, ModalityState state) { invokeLater(runnable); }
  <T> T getComponent(Class<T> interfaceClass);
  /**
   * A light service is created on first request and kept for the application's lifetime.
   */
  default <T> T getService(Class<T> serviceClass) {
    // The IDE creates only services it has registered or that are marked as light services; this
    // stub builds any class with a no-argument constructor and gives null if that fails.
    synchronized (LightServices.INSTANCES) {
      Object service = LightServices.INSTANCES.get(serviceClass);
      if (service == null) {
        try {
          final java.lang.reflect.Constructor<T> constructor = serviceClass.getDeclaredConstructor();
          constructor.setAccessible(true);
          service = constructor.newInstance();
        }
        catch (ReflectiveOperationException e) {
          return null;
        }
        LightServices.INSTANCES.put(serviceClass, service);
      }
      return serviceClass.cast(service);
    }
  }

  final class LightServices {
    static final java.util.Map<Class<?>, Object> INSTANCES = new java.util.HashMap<Class<?>, Object>();
  }

  void runWriteAction(Runnable action);
  default <T> T runWriteAction(com.intellij.openapi.util.Computable<T> computation) { return computation.compute(); }
  /** Runs the action on the calling thread: the stand-in has no thread pool. */
  default java.util.concurrent.Future<?> executeOnPooledThread(Runnable action) { action.run(); return java.util.concurrent.CompletableFuture.completedFuture(null); }
  default void invokeAndWait(Runnable runnable, com.intellij.openapi.application.ModalityState modalityState) { runnable.run(); }
  <T> T runReadAction(com.intellij.openapi.util.Computable<T> computation);
}
