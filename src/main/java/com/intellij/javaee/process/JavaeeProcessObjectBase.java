package com.intellij.javaee.process;

import com.intellij.javaee.process.common.DocumentReader;
import com.intellij.javaee.process.common.EncodingUtil;
import com.intellij.javaee.process.common.InputReader;
import com.intellij.javaee.process.common.JavaeeProcessUtilException;
import com.intellij.javaee.process.common.MethodParamDeserializer;
import com.intellij.javaee.process.common.MethodResultSerializer;
import com.intellij.javaee.process.common.MethodResultTypeSerializer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * IDE side of an object that lives in the child process: the proxy's calls are sent as requests
 * over the connection and return the deserialized result. An exception reported by the child is
 * thrown as a JavaeeProcessUtilException carrying its text.
 */
public class JavaeeProcessObjectBase<T> {
  /**
   * The interface the proxy implements. Its name is sent with every request so that the child can
   * find the method.
   */
  private final Class<T> myTargetClass;
  private final JavaeeProcessConnection myConnection;
  private final String myTargetObjectId;
  /**
   * Serializes the arguments of every call, so serializers added to it apply to all methods of the
   * proxy.
   */
  private final MethodResultSerializer myMethodParamSerializer = new MethodResultSerializer();
  private final T myProxy;

  public JavaeeProcessObjectBase(Class<T> targetClass, JavaeeProcessConnection connection, String targetObjectId) {
    myTargetClass = targetClass;
    myConnection = connection;
    myTargetObjectId = targetObjectId;
    // The proxy implements only targetClass and is defined in that class's loader. Every call on
    // it, equals, hashCode and toString included, goes to invokeRemote.
    myProxy = targetClass.cast(Proxy.newProxyInstance(targetClass.getClassLoader(), new Class[]{targetClass}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return invokeRemote(method, args);
      }
    }));
  }

  protected MethodResultSerializer getMethodParamSerializer() {
    return myMethodParamSerializer;
  }

  protected T getProxy() {
    return myProxy;
  }

  private Object invokeRemote(Method method, Object[] args) throws JavaeeProcessUtilException {
    final DocumentReader response = myConnection.sendRequest(myTargetClass.getName(), myTargetObjectId, method.getName(),
                                                             myMethodParamSerializer.serializeArgs(args));
    final String exception;
    final String result;
    final boolean resultIsNull;
    // These reads share the one object getXPath returns, so they are made under its lock. Other
    // code reading documents must lock the same object.
    synchronized (InputReader.getXPath()) {
      exception = response.getTopElement("exception");
      result = response.getTopElement("result");
      resultIsNull = Boolean.parseBoolean(response.getTopElement("resultIsNull"));
    }
    // An empty exception element means the call succeeded. Any other text is Base64 and is decoded
    // before it is thrown.
    if (exception.length() > 0) {
      throw new JavaeeProcessUtilException(EncodingUtil.decodeBase64(exception));
    }
    // A missing or non-"true" resultIsNull reads as false. A void method's result is ignored even
    // when one was sent.
    if (resultIsNull || method.getReturnType() == void.class) {
      return null;
    }
    return new MethodParamDeserializer().deserialize(method.getReturnType(), result);
  }

  /**
   * Sends a listener argument as the id it is registered under, so that the child can call it back.
   */
  protected class MethodListenerParamSerializer<L> extends MethodResultTypeSerializer<L> {
    public MethodListenerParamSerializer(Class<L> listenerClass) {
      super(listenerClass);
    }

    /**
     * The listener itself never crosses. The connection registers it and the returned id is what
     * travels.
     */
    protected String doSerializeResult(L listener) {
      return myConnection.registerListener(listener);
    }
  }
}
