// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ModelMerger.
package com.intellij.util.xml;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

/**
 * Merges several implementations of an interface into one proxy.
 */
public interface ModelMerger {
  <T> T mergeModels(Class<T> aClass, T... implementations);

  <T> T mergeModels(Class<T> aClass, Collection<? extends T> implementations);

  <T> void addInvocationStrategy(Class<T> aClass, InvocationStrategy<T> strategy);

  <T> void addMergingStrategy(Class<T> aClass, MergingStrategy<T> strategy);

  /**
   * Decides how calls of some methods reach the implementations.
   */
  abstract class InvocationStrategy<T> {
    public abstract boolean accepts(Method method);

    public abstract Object invokeMethod(JavaMethod method, T proxy, Object[] args, List<T> implementations)
      throws IllegalAccessException, InvocationTargetException;
  }

  /**
   * Merges the children of merged objects.
   */
  interface MergingStrategy<T> {
    T mergeChildren(Class<T> type, List<T> children);
  }
}
