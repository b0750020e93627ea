// Stand-in for the host IDE (not rebuilt): com.intellij.util.containers.ContainerUtil.
package com.intellij.util.containers;

public class ContainerUtil {
  public static <T> boolean intersects(java.util.Collection<? extends T> a, java.util.Collection<? extends T> b) {
    for (T t : a) if (b.contains(t)) return true;
    return false;
  }
  public static <T> T getFirstItem(java.util.Collection<T> items, T defaultResult) {
    return items == null || items.isEmpty() ? defaultResult : items.iterator().next();
  }
}
