/*
 * Runs an agent in a class loader with no parent, holding the agent libraries plus the jars of
 * VendorSpecificAgent and ILogger, so the agent gets its own copies of these interfaces. Because
 * those copies are distinct types from the caller's, the agent is kept as a plain Object and every
 * call is bridged by reflection. The handler finds the same-named public method on the agent, and
 * wraps each interface-typed argument in a reverse proxy so that callbacks can cross back to the
 * caller.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.javaee.util.ILogger;
import com.intellij.util.PathUtil;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ReflectiveAgentProxyFactory extends AgentProxyFactoryBase<Object> {
  private static URL getJarUrlForClass(Class<?> clazz) throws MalformedURLException {
    return new File(PathUtil.getJarPathForClass(clazz)).toURI().toURL();
  }

  @Override
  protected ClassLoader createAgentClassLoader(URL[] agentLibraryUrls) throws Exception {
    List<URL> urls = new ArrayList<URL>();
    urls.addAll(Arrays.asList(agentLibraryUrls));
    urls.add(getJarUrlForClass(VendorSpecificAgent.class));
    urls.add(getJarUrlForClass(ILogger.class));
    // A null parent shares only bootstrap classes; everything else, including the agent
    // interfaces, is loaded again from these URLs.
    return new URLClassLoader(urls.toArray(new URL[urls.size()]), null);
  }

  @Override
  protected Class<Object> getAgentClass() {
    // Object accepts any agent, since the agent's VendorSpecificAgent is a different type from the
    // caller's and a cast to it would fail.
    return Object.class;
  }

  @Override
  protected InvocationHandler createInvocationHandler(Object agentImpl, ClassLoader agentClassLoader) {
    return new ReflectiveInvocationHandler(agentImpl, agentClassLoader);
  }

  private static class ReflectiveInvocationHandler implements InvocationHandler {
    private final Object myTarget;
    private final ClassLoader myTargetClassLoader;

    public ReflectiveInvocationHandler(Object target, ClassLoader targetClassLoader) {
      myTarget = target;
      myTargetClassLoader = targetClassLoader;
    }

    @Nullable
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      final ClassLoader initialClassLoader = Thread.currentThread().getContextClassLoader();
      try {
        Thread.currentThread().setContextClassLoader(myTargetClassLoader);

        final Class<?>[] parameterTypes = method.getParameterTypes();
        final Class<?>[] delegateParameterTypes = new Class[parameterTypes.length];
        final Object[] delegateArgs = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
          // An interface parameter is mapped to the agent-side interface of the same name. The
          // argument is wrapped in a proxy of that type, whose handler forwards into the original
          // object with this handler's own loader as context; e.g. a caller's AgentCallback
          // becomes an agent-loader AgentCallback calling back into it.
          if (parameterTypes[i].isInterface()) {
            delegateParameterTypes[i] = myTargetClassLoader.loadClass(parameterTypes[i].getName());
            delegateArgs[i] = Proxy.newProxyInstance(myTargetClassLoader, new Class[]{delegateParameterTypes[i]}, new ReflectiveInvocationHandler(args[i], getClass().getClassLoader()));
          } else {
            // Other parameter types are passed unchanged and looked up with the caller's Class
            // objects.
            delegateParameterTypes[i] = parameterTypes[i];
            delegateArgs[i] = args[i];
          }
        }

        // getMethod finds only public methods, inherited ones included; a failed lookup surfaces
        // as a RuntimeException.
        final Method delegateMethod = myTarget.getClass().getMethod(method.getName(), delegateParameterTypes);
        // Lets the public method be invoked even when the agent class itself is not public.
        delegateMethod.setAccessible(true);
        return delegateMethod.invoke(myTarget, delegateArgs);
      }
      catch (IllegalAccessException e) {
        throw new RuntimeException(e);
      }
      catch (InvocationTargetException e) {
        // The agent's own exception is rethrown without its reflection wrapper.
        throw e.getCause();
      }
      catch (NoSuchMethodException e) {
        throw new RuntimeException(e);
      }
      catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
      finally {
        Thread.currentThread().setContextClassLoader(initialClassLoader);
      }
    }
  }
}
