/*
 * Composite tree node typed INTER_TYPE_CLASS, the same element type that PsiInterTypeClassStubImpl
 * carries.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.CompositeElement;

public class InterTypeClassElement extends CompositeElement {
  public InterTypeClassElement() {
    super(AspectJElementType.INTER_TYPE_CLASS);
  }
}
