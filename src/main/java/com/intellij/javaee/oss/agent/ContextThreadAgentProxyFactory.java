/*
 * Builds a parent-loader agent proxy that calls the agent directly. It also fills the given
 * callback reference with start and finish hooks that switch the current thread's context class
 * loader to the agent's loader and back. The agent loader is captured in a Ref while the proxy is
 * being built.
 */
package com.intellij.javaee.oss.agent;

import com.intellij.openapi.util.Ref;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

public class ContextThreadAgentProxyFactory extends ThreadAgentProxyFactory {
  protected VendorSpecificAgent doCreateProxy(List<File> libraries, String agentClassName, final Ref<ThreadAgentCallback> callbackRef) throws Exception {
    final Ref<ClassLoader> agentClassLoaderRef = new Ref<ClassLoader>();

    final VendorSpecificAgent result = new ParentLoaderAgentProxyFactoryBase() {
      @Override
      protected InvocationHandler createInvocationHandler(final VendorSpecificAgent agentImpl, final ClassLoader agentClassLoader) {
        // createInvocationHandler runs inside createProxy, so this Ref already holds the loader
        // when createProxy returns and the hooks below can use it.
        agentClassLoaderRef.set(agentClassLoader);
        return new InvocationHandler() {
          public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Exceptions from the agent are not unwrapped here, unlike the bracketing handler.
            return method.invoke(agentImpl, args);
          }
        };
      }
    }.createProxy(libraries, agentClassName);

    final Ref<ClassLoader> initialClassLoaderRef = new Ref<ClassLoader>();
    callbackRef.set(new ThreadAgentCallback() {
      public void onStart() {
        // onStart must run before onFinish on the same thread; otherwise onFinish installs a null
        // or unrelated loader from this shared Ref.
        initialClassLoaderRef.set(Thread.currentThread().getContextClassLoader());
        Thread.currentThread().setContextClassLoader(agentClassLoaderRef.get());
      }

      public void onFinish() {
        // Puts back the loader saved by the latest onStart.
        Thread.currentThread().setContextClassLoader(initialClassLoaderRef.get());
      }
    });

    return result;
  }
}
