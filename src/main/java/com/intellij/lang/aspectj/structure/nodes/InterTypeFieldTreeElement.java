/*
 * A structure-view node for an inter-type field, shown like a Java field but with its label
 * prefixed by the target class name.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.ide.structureView.impl.java.PsiFieldTreeElement;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeField;

import org.jetbrains.annotations.NotNull;

public class InterTypeFieldTreeElement extends PsiFieldTreeElement {

  public InterTypeFieldTreeElement(@NotNull final PsiInterTypeField field) {
    super(field, false);
  }

  @Override
  public String getPresentableText() {
    // A field named count on target Foo is labelled "Foo.count"; if the element is null, the plain
    // field text is kept.
    return Util.getPresentableText(super.getPresentableText(), (PsiInterTypeDeclaration)getElement());
  }

}
