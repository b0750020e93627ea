package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiClass;

/**
 * Node of a class (a servlet, filter or listener class, a bean class): shows the class name and icon.
 */
public class JavaeeClassNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiClass> {
  /**
   * Adds nothing to the named element node; subclasses add roles and delete handling.
   */
  public JavaeeClassNodeDescriptor(PsiClass aClass, NodeDescriptor parentDescriptor, Object parameters) {
    super(aClass, parentDescriptor, parameters);
  }
}
