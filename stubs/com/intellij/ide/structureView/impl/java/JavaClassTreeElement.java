// Stand-in for the host IDE (not rebuilt): com.intellij.ide.structureView.impl.java.JavaClassTreeElement.
package com.intellij.ide.structureView.impl.java;

public class JavaClassTreeElement extends JavaClassTreeElementBase<com.intellij.psi.PsiClass> {
  public JavaClassTreeElement(com.intellij.psi.PsiClass aClass, boolean inherited, java.util.Set<String> parents) {
    // Has no member nodes here, unlike the IDE, where a class node lists its members.
    super(inherited, aClass);
  }
}
