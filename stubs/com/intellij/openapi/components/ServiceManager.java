// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.ServiceManager.
package com.intellij.openapi.components;

public class ServiceManager {
  private static final java.util.Map<Object, java.util.Map<Class<?>, Object>> ourServices = new java.util.WeakHashMap<Object, java.util.Map<Class<?>, Object>>();

  /** An application service (see getService(Project, Class)). */
  public static <T> T getService(Class<T> serviceClass) {
    return getService(null, serviceClass);
  }

  /** The project's service: the implementation the descriptor registers for it (applicationService/projectService), else: an interface answers as an empty project would (see EmptyServices); a concrete class is created once per project (from a Project or a no-argument constructor); an abstract one has no implementation in the stand-in host (null). */
  public static synchronized <T> T getService(com.intellij.openapi.project.Project project, Class<T> serviceClass) {
    java.util.Map<Class<?>, Object> services = ourServices.computeIfAbsent(project == null ? ServiceManager.class : project, p -> new java.util.HashMap<Class<?>, Object>());
    if (!services.containsKey(serviceClass)) services.put(serviceClass, create(project, serviceClass));
    return serviceClass.cast(services.get(serviceClass));
  }

  private static java.util.Map<String, String> ourImplementations;

  /** serviceInterface -> serviceImplementation of the descriptor's applicationService, projectService and moduleService entries */
  public static java.util.Map<String, String> implementations() {
    if (ourImplementations == null) {
      ourImplementations = new java.util.HashMap<String, String>();
      try (java.io.InputStream in = ServiceManager.class.getResourceAsStream("/META-INF/plugin.xml")) {
        if (in != null) {
          org.w3c.dom.NodeList nodes = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
          for (int i = 0; i < nodes.getLength(); i++) {
            org.w3c.dom.Element e = (org.w3c.dom.Element)nodes.item(i);
            if (e.getTagName().endsWith("Service") && e.hasAttribute("serviceImplementation")) {
              String key = e.hasAttribute("serviceInterface") ? e.getAttribute("serviceInterface") : e.getAttribute("serviceImplementation");
              ourImplementations.put(key, e.getAttribute("serviceImplementation"));
            }
          }
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("cannot read META-INF/plugin.xml", e);
      }
    }
    return ourImplementations;
  }

  /** host services the stand-in implements: interface -> implementation */
  private static final java.util.Map<String, String> HOST_IMPLEMENTATIONS =
    java.util.Collections.singletonMap("com.intellij.openapi.fileTypes.FileTypeManager", "com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl");

  private static Object create(com.intellij.openapi.project.Project project, Class<?> serviceClass) {
    if (serviceClass == com.intellij.psi.PsiManager.class) return com.intellij.psi.PsiManager.getInstance(project);
    String implementation = implementations().get(serviceClass.getName());
    if (implementation == null) implementation = HOST_IMPLEMENTATIONS.get(serviceClass.getName());
    if (implementation != null) {
      try {
        serviceClass = Class.forName(implementation, true, serviceClass.getClassLoader());
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
    if (serviceClass.isInterface()) return com.intellij.openapi.components.impl.EmptyServices.create(serviceClass); if (java.lang.reflect.Modifier.isAbstract(serviceClass.getModifiers())) return null; try {
      // the constructor gets the project and the other services it names, as the host's container does
      for (java.lang.reflect.Constructor<?> c : serviceClass.getDeclaredConstructors()) {
        c.setAccessible(true);
        Class<?>[] types = c.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
          args[i] = types[i] == com.intellij.openapi.project.Project.class ? project : getService(project, types[i]);
        }
        return c.newInstance(args);
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
    return null;
  }
}
