// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.Disposer.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tree of disposables: disposing a parent disposes the children registered under it first.
 */
public class Disposer {
  private static final Map<Disposable, List<Disposable>> ourChildren = new IdentityHashMap<Disposable, List<Disposable>>();

  public static synchronized void register(Disposable parent, Disposable child) {
    List<Disposable> children = ourChildren.get(parent);
    if (children == null) {
      ourChildren.put(parent, children = new ArrayList<Disposable>());
    }
    children.add(child);
  }

  public static void dispose(Disposable disposable) {
    final List<Disposable> children;
    synchronized (Disposer.class) {
      children = ourChildren.remove(disposable);
    }
    if (children != null) {
      for (int i = children.size() - 1; i >= 0; i--) {
        dispose(children.get(i));
      }
    }
    disposable.dispose();
  }
}
