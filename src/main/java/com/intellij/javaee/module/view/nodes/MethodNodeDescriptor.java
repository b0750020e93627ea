package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiMethod;

/**
 * Node of a method: shows the method name and icon; a leaf.
 */
public class MethodNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiMethod> {
  public MethodNodeDescriptor(PsiMethod method, NodeDescriptor parentDescriptor, Object parameters) {
    super(method, parentDescriptor, parameters);
  }

  /**
   * A method node is always a leaf and never has child nodes.
   */
  public boolean isAlwaysLeaf() {
    return true;
  }
}
