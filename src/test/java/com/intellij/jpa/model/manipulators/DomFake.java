package com.intellij.jpa.model.manipulators;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DOM element or value made from its interface: getters of elements give one child each, add*
 * appends a new child, setValue/setStringValue store a value that getValue/getStringValue give
 * back, and undefine clears it.
 */
final class DomFake implements InvocationHandler {
  final Map<String, Object> children = new HashMap<>();
  final List<Object> added = new ArrayList<>();
  Object value;

  static <T> T of(Class<T> type) {
    return type.cast(Proxy.newProxyInstance(DomFake.class.getClassLoader(), new Class<?>[]{type}, new DomFake()));
  }

  static DomFake fake(Object proxy) {
    return (DomFake)Proxy.getInvocationHandler(proxy);
  }

  /** The value stored in the named child value of the element. */
  static Object valueOf(Object element, String getter) {
    final Object child = fake(element).children.get(getter);
    return child == null ? null : fake(child).value;
  }

  public Object invoke(Object proxy, Method method, Object[] args) {
    final String name = method.getName();
    final Class<?> type = method.getReturnType();
    switch (name) {
      case "equals": return proxy == args[0];
      case "hashCode": return System.identityHashCode(proxy);
      case "toString": return "fake " + proxy.getClass().getInterfaces()[0].getSimpleName();
      case "setValue":
      case "setStringValue": value = args[0]; return null;
      case "getValue": return value;
      case "getStringValue": return value == null ? null : String.valueOf(value);
      case "undefine": value = null; return null;
    }
    if (name.startsWith("add") && type.isInterface()) {
      final Object child = of(type);
      added.add(child);
      return child;
    }
    if (type == List.class) return Collections.emptyList();
    if (type == boolean.class) return false;
    if (type == int.class) return 0;
    if (type.isInterface() && args == null) return children.computeIfAbsent(name, k -> of(type));
    return null;
  }
}
