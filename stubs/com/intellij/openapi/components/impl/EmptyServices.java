// Stand-in for the host IDE (not rebuilt): the services of an empty project (no files, no modules, nothing found).
package com.intellij.openapi.components.impl;

import java.lang.reflect.Proxy;
import java.util.Collections;

public class EmptyServices {
  /** An instance of a service interface that answers as an empty project would: null, false, 0, empty arrays and collections. */
  public static <T> T create(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
      switch (method.getName()) {
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return "empty " + type.getSimpleName();
      }
      Class<?> r = method.getReturnType();
      if (r.isArray()) return java.lang.reflect.Array.newInstance(r.getComponentType(), 0);
      if (r == java.util.List.class || r == java.util.Collection.class) return Collections.emptyList();
      if (r == java.util.Set.class) return Collections.emptySet();
      if (r == java.util.Map.class) return Collections.emptyMap();
      return r.isPrimitive() && r != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(r, 1), 0) : null;
    }));
  }
}
