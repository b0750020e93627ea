// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.impl.ModelMergerImpl.
package com.intellij.util.xml.impl;

import com.intellij.util.xml.JavaMethod;
import com.intellij.util.xml.MergedObject;
import com.intellij.util.xml.ModelMerger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A proxy forwards each call to the first implementation, unless an invocation strategy of the
 * merged interface accepts the method; getImplementations() gives the merged objects.
 */
public class ModelMergerImpl implements ModelMerger {
  private final Map<Class<?>, List<InvocationStrategy<?>>> myInvocationStrategies = new LinkedHashMap<Class<?>, List<InvocationStrategy<?>>>();
  private final Map<Class<?>, MergingStrategy<?>> myMergingStrategies = new LinkedHashMap<Class<?>, MergingStrategy<?>>();

  public <T> T mergeModels(Class<T> aClass, T... implementations) {
    return mergeModels(aClass, Arrays.asList(implementations));
  }

  public <T> T mergeModels(final Class<T> aClass, Collection<? extends T> implementations) {
    final List<T> list = new ArrayList<T>(implementations);
    if (list.size() == 1) return list.get(0);
    return aClass.cast(Proxy.newProxyInstance(aClass.getClassLoader(), new Class[]{aClass, MergedObject.class}, new InvocationHandler() {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == MergedObject.class) return list;
        if (method.getDeclaringClass() == Object.class) {
          if (method.getName().equals("equals")) return proxy == args[0];
          if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
          return "Merged" + list;
        }
        final List<InvocationStrategy<?>> strategies = myInvocationStrategies.get(aClass);
        if (strategies != null) {
          for (InvocationStrategy strategy : strategies) {
            if (strategy.accepts(method)) {
              try {
                return strategy.invokeMethod(JavaMethod.getMethod(aClass, method), proxy, args, list);
              }
              catch (InvocationTargetException e) {
                throw e.getCause();
              }
            }
          }
        }
        if (list.isEmpty()) return null;
        try {
          // Only the first implementation answers here; the host's merger combines the results of
          // all implementations.
          return method.invoke(list.get(0), args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
    }));
  }

  public <T> void addInvocationStrategy(Class<T> aClass, InvocationStrategy<T> strategy) {
    List<InvocationStrategy<?>> list = myInvocationStrategies.get(aClass);
    if (list == null) myInvocationStrategies.put(aClass, list = new ArrayList<InvocationStrategy<?>>());
    list.add(strategy);
  }

  public <T> void addMergingStrategy(Class<T> aClass, MergingStrategy<T> strategy) {
    // Stored but never read by the proxies in this stub, while the host merges children with it.
    myMergingStrategies.put(aClass, strategy);
  }
}
