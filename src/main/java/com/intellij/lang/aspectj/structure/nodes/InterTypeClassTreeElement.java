/*
 * A structure-view node for an inter-type class declared in an aspect, shown like a Java class but
 * labelled with its target class.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.ide.structureView.impl.java.JavaClassTreeElement;
import com.intellij.lang.aspectj.psi.PsiInterTypeClass;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;

import java.util.HashSet;

import org.jetbrains.annotations.NotNull;

public class InterTypeClassTreeElement extends JavaClassTreeElement {

  public InterTypeClassTreeElement(@NotNull final PsiInterTypeClass psiClass) {
    // Each instance passes false and its own new empty set to the Java class element.
    super(psiClass, false, new HashSet<String>());
  }

  @Override
  public String getPresentableText() {
    // With target class Foo and plain text Inner, the label is "Foo.Inner"; if getElement returns
    // null, the plain text is kept.
    return Util.getPresentableText(super.getPresentableText(), (PsiInterTypeDeclaration) getElement());
  }

}
