/*
 * Dynamic-proxy handler that turns calls on the WL9 MBean interfaces into JMX calls on one
 * ObjectName over a shared MBeanServerConnection. create builds the proxy, and invoke chooses the
 * JMX action from the method name and argument count. wrap turns returned ObjectNames into new
 * proxies of the method's return type, so a caller can walk from a root MBean to nested ones
 * through plain getters.
 */
package com.intellij.javaee.weblogic.agent.version9;

import com.intellij.javaee.weblogic.agent.WebLogicTarget;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * Views a remote MBean through one of the *WL9MBean interfaces: getX()/isX() read attribute X,
 * findXByName(name) picks the one of attribute Xs whose Name is name, any other method invokes the
 * operation of its name. MBean references come back as views of the declared type.
 */
class WL9MBeanProxy implements InvocationHandler {
  private final MBeanServerConnection myConnection;
  private final ObjectName myName;

  private WL9MBeanProxy(MBeanServerConnection connection, ObjectName name) {
    myConnection = connection;
    myName = name;
  }

  static <T> T create(MBeanServerConnection connection, ObjectName name, Class<T> type) {
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new WL9MBeanProxy(connection, name)));
  }

  public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
    final String name = method.getName();
    final Class<?> type = method.getReturnType();
    final int argCount = args == null ? 0 : args.length;
    // For findServerByName the slice gives "Server", so attribute "Servers" is read and each
    // entry's Name attribute is compared with the argument. The first match wins; the result is
    // null when nothing matches or the attribute is null.
    if (name.startsWith("find") && name.endsWith("ByName") && argCount == 1) {
      final Object all = myConnection.getAttribute(myName, name.substring(4, name.length() - 6) + "s");
      for (int i = 0; all != null && i < Array.getLength(all); i++) {
        final ObjectName candidate = (ObjectName)Array.get(all, i);
        if (args[0].equals(myConnection.getAttribute(candidate, "Name"))) {
          return create(myConnection, candidate, type);
        }
      }
      return null;
    }
    // A no-argument getter such as getDeployerRuntime reads attribute "DeployerRuntime". A get
    // method with arguments falls through to operation invocation.
    if (name.startsWith("get") && argCount == 0) {
      return wrap(myConnection.getAttribute(myName, name.substring(3)), type);
    }
    // isWebAppComponent reads attribute "WebAppComponent", and the value is returned without
    // wrapping.
    if (name.startsWith("is") && argCount == 0) {
      return myConnection.getAttribute(myName, name.substring(2));
    }
    // Every other call invokes the operation of the method's name. For deploy(String, String,
    // WebLogicTarget, boolean, String) the signature becomes java.lang.String, java.lang.String,
    // java.lang.String, boolean, java.lang.String.
    final Object[] params = new Object[argCount];
    final String[] signature = new String[argCount];
    final Class<?>[] paramTypes = method.getParameterTypes();
    for (int i = 0; i < argCount; i++) {
      // A target travels as its name.
      params[i] = args[i] instanceof WebLogicTarget ? ((WebLogicTarget)args[i]).getName() : args[i];
      signature[i] = paramTypes[i] == WebLogicTarget.class ? String.class.getName() : paramTypes[i].getName();
    }
    return wrap(myConnection.invoke(myName, name, params, signature), type);
  }

  private Object wrap(Object value, Class<?> type) {
    if (value instanceof ObjectName && type.isInterface()) {
      return create(myConnection, (ObjectName)value, type);
    }
    if (value instanceof ObjectName[] && type.isArray() && type.getComponentType().isInterface()) {
      final ObjectName[] names = (ObjectName[])value;
      final Object result = Array.newInstance(type.getComponentType(), names.length);
      for (int i = 0; i < names.length; i++) {
        Array.set(result, i, create(myConnection, names[i], type.getComponentType()));
      }
      return result;
    }
    // Void methods such as waitFor yield null whatever the operation returns; other values pass
    // through unchanged.
    return type == void.class ? null : value;
  }
}
