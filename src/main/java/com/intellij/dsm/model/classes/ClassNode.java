/*
 * Identifies a class by its qualified name plus its module and derives the package and short names
 * by splitting at the last dot. It finds the matching PSI class in the module's runtime scope.
 * Equality and hash use both name and module, so one name in two modules gives two distinct nodes.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A class (by qualified name) of a module; classes outside any module have a null module.
 */
public class ClassNode implements DsmPsiNode {
  public final String className;
  @Nullable public final Module module;

  public ClassNode(String className, @Nullable Module module) {
    this.className = className;
    this.module = module;
  }

  public String getPackageName() {
    int index = className.lastIndexOf('.');
    // For "a.b.C" the package is "a.b" and the short name "C"; for "C" the package is "", and
    // lastIndexOf gives -1, so the short name starts at 0.
    return index < 0 ? "" : className.substring(0, index);
  }

  public String getShortClassName() {
    return className.substring(className.lastIndexOf('.') + 1);
  }

  public String getModuleName() {
    return module == null ? "" : module.getName();
  }

  @Nullable
  public PsiElement getElement() {
    // Without a module there is no scope to search, so there is no element.
    if (module == null) return null;
    return JavaPsiFacade.getInstance(module.getProject()).findClass(className, module.getModuleRuntimeScope(false));
  }

  public boolean equals(Object o) {
    if (!(o instanceof ClassNode)) return false;
    ClassNode node = (ClassNode)o;
    return className.equals(node.className) && (module == null ? node.module == null : module.equals(node.module));
  }

  public int hashCode() {
    // Agrees with equals: a null module adds 0 to the name's hash.
    return className.hashCode() * 31 + (module == null ? 0 : module.hashCode());
  }

  public String toString() {
    return className;
  }
}
