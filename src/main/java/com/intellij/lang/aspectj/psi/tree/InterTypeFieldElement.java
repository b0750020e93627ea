/*
 * Composite tree node typed INTER_TYPE_FIELD, the same element type that PsiInterTypeFieldStubImpl
 * carries.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.CompositeElement;

public class InterTypeFieldElement extends CompositeElement {
  public InterTypeFieldElement() {
    super(AspectJElementType.INTER_TYPE_FIELD);
  }
}
