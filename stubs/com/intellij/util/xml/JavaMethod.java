// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.JavaMethod.
package com.intellij.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A method called through reflection on DOM and model objects.
 */
public final class JavaMethod {
  private final Method myMethod;

  private JavaMethod(Method method) {
    myMethod = method;
  }

  /**
   * aClass is ignored here, unlike the IDE.
   */
  public static JavaMethod getMethod(Class<?> aClass, Method method) {
    return new JavaMethod(method);
  }

  public Method getMethod() {
    return myMethod;
  }

  public Object invoke(Object o, Object[] args) throws IllegalAccessException, InvocationTargetException {
    return myMethod.invoke(o, args);
  }

  public Class<?> getReturnType() {
    return myMethod.getReturnType();
  }

  public String getName() {
    return myMethod.getName();
  }
}
