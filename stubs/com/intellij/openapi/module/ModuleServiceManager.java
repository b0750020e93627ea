// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.ModuleServiceManager.
package com.intellij.openapi.module;

public interface ModuleServiceManager {
  /** A module's service: the implementation the descriptor's moduleService entry names for it, created once per module (from a Module or a no-argument constructor); null for a class no entry declares. */
  static <T> T getService(com.intellij.openapi.module.Module module, Class<T> serviceClass) {
    synchronized (ModuleServiceManager.class) {
      java.util.Map<Class<?>, Object> services = Services.ourServices.computeIfAbsent(module, m -> new java.util.HashMap<Class<?>, Object>());
      if (!services.containsKey(serviceClass)) services.put(serviceClass, Services.create(module, serviceClass));
      return serviceClass.cast(services.get(serviceClass));
    }
  }

  class Services {
    static final java.util.Map<Object, java.util.Map<Class<?>, Object>> ourServices = new java.util.WeakHashMap<Object, java.util.Map<Class<?>, Object>>();

    static Object create(com.intellij.openapi.module.Module module, Class<?> serviceClass) {
      String implementation = com.intellij.openapi.components.ServiceManager.implementations().get(serviceClass.getName());
      if (implementation == null) return null;
      try {
        Class<?> implementationClass = Class.forName(implementation, true, serviceClass.getClassLoader());
        for (java.lang.reflect.Constructor<?> c : implementationClass.getDeclaredConstructors()) {
          Class<?>[] types = c.getParameterTypes();
          if (types.length == 1 && types[0] == com.intellij.openapi.module.Module.class) { c.setAccessible(true); return c.newInstance(module); }
          if (types.length == 0) { c.setAccessible(true); return c.newInstance(); }
        }
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      return null;
    }
  }
}
