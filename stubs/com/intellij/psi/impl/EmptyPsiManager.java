// Stand-in for the host IDE (not rebuilt): the PSI manager of a project (com.intellij.psi.PsiManager's implementation).
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;

import java.lang.reflect.Proxy;

/** The PSI manager of an empty project: no files, no directories, no changes; elements are equivalent when equal. */
public class EmptyPsiManager {
  public static PsiManager forProject(Project project) {
    return (PsiManager)Proxy.newProxyInstance(PsiManager.class.getClassLoader(), new Class<?>[]{PsiManager.class}, (proxy, method, args) -> {
      switch (method.getName()) {
        case "getProject": return project;
        // Elements are equivalent here only when equal; the host also asks the elements'
        // isEquivalentTo.
        case "areElementsEquivalent": return args[0] == args[1] || args[0] != null && args[0].equals(args[1]);
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return "PsiManager";
        case "getModificationTracker": return com.intellij.openapi.components.impl.EmptyServices.create(com.intellij.psi.util.PsiModificationTracker.class);
      }
      Class<?> type = method.getReturnType();
      if (type.isArray()) return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
      return type.isPrimitive() && type != void.class ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0) : null;
    });
  }
}
