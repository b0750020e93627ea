/*
 * Composite tree node typed ASPECT, the same element type that PsiAspectStubImpl carries.
 */
package com.intellij.lang.aspectj.psi.tree;

import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.psi.impl.source.tree.CompositeElement;

public class AspectElement extends CompositeElement {
  public AspectElement() {
    super(AspectJElementType.ASPECT);
  }
}
