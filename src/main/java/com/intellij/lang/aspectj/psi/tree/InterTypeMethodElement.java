/*
 * Composite tree node for an inter-type method or constructor, created by
 * AjMethodElementType.createCompositeNode.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.CompositeElement;

public class InterTypeMethodElement extends CompositeElement {
  public InterTypeMethodElement() {
    super(AspectJElementType.INTER_TYPE_METHOD);
  }
}
