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
    private static java.util.Map<String, String> ourImplementations;

    /** serviceInterface -> serviceImplementation of the descriptor's moduleService entries */
    private static java.util.Map<String, String> implementations() {
      if (ourImplementations == null) {
        ourImplementations = new java.util.HashMap<String, String>();
        try (java.io.InputStream in = ModuleServiceManager.class.getResourceAsStream("/META-INF/plugin.xml")) {
          if (in != null) {
            org.w3c.dom.NodeList nodes = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("moduleService");
            for (int i = 0; i < nodes.getLength(); i++) {
              org.w3c.dom.Element e = (org.w3c.dom.Element)nodes.item(i);
              String implementation = e.getAttribute("serviceImplementation");
              ourImplementations.put(e.hasAttribute("serviceInterface") ? e.getAttribute("serviceInterface") : implementation, implementation);
            }
          }
        }
        catch (Exception e) {
          throw new IllegalStateException("cannot read META-INF/plugin.xml", e);
        }
      }
      return ourImplementations;
    }

    static Object create(com.intellij.openapi.module.Module module, Class<?> serviceClass) {
      String implementation = implementations().get(serviceClass.getName());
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
