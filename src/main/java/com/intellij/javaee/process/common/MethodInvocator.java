package com.intellij.javaee.process.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls a method of the target's interface by name. The params are named by the argument's index
 * ("0", "1", ...); an index with no param is a null argument. An exception thrown by the method is
 * rethrown unchecked.
 */
public class MethodInvocator {
  public static <T> Object invoke(Class<T> targetClass, T target, String methodName, MethodParamProvider paramProvider,
                                  MethodParamDeserializer paramDeserializer) throws JavaeeProcessUtilException {
    // A method is matched by name only. The first public method of that name that getMethods
    // returns is called.
    final Method method = findMethod(targetClass, methodName);
    final Map<String, String> paramValues = new HashMap<String, String>();
    // A param whose name is not an index is collected but never used. If a name repeats, the later
    // value wins.
    paramProvider.iterateParams(new DocumentReader.ParamProcessor() {
      public void processParam(String name, String value) {
        paramValues.put(name, value);
      }
    });
    final Class<?>[] paramTypes = method.getParameterTypes();
    final Object[] args = new Object[paramTypes.length];
    for (int i = 0; i < paramTypes.length; i++) {
      // Example: for foo(String, int) only params "0" and "1" are read. A missing "1" passes null.
      final String value = paramValues.get(String.valueOf(i));
      args[i] = value == null ? null : paramDeserializer.deserialize(paramTypes[i], value);
    }
    try {
      return method.invoke(target, args);
    }
    catch (IllegalAccessException e) {
      // Access failure is a protocol error, reported like an unknown method.
      throw new JavaeeProcessUtilException(e);
    }
    catch (InvocationTargetException e) {
      // The target's own failure is not a protocol error: it is not swallowed with the request but
      // ends the caller's loop (the child process then exits and the IDE side sees it closed).
      if (e.getCause() instanceof RuntimeException) {
        throw (RuntimeException)e.getCause();
      }
      if (e.getCause() instanceof Error) {
        throw (Error)e.getCause();
      }
      // A checked exception of the target is wrapped, so it stays unchecked like the others.
      throw new RuntimeException(e.getCause());
    }
  }

  private static Method findMethod(Class<?> targetClass, String methodName) throws JavaeeProcessUtilException {
    for (Method method : targetClass.getMethods()) {
      if (method.getName().equals(methodName)) {
        return method;
      }
    }
    throw new JavaeeProcessUtilException("Unknown method: " + targetClass.getName() + "." + methodName);
  }

  private MethodInvocator() {
  }
}
