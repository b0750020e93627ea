/*
 * A structure-view node for an inter-type method, shown like a Java method but with its label
 * prefixed by the target class name.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.ide.structureView.impl.java.PsiMethodTreeElement;
import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;

import org.jetbrains.annotations.NotNull;

public class InterTypeMethodTreeElement extends PsiMethodTreeElement {

  public InterTypeMethodTreeElement(@NotNull final PsiInterTypeMethod method) {
    super(method, false);
  }

  @Override
  public String getPresentableText() {
    // With target Foo and method text bar(int), the label becomes "Foo.bar(int)".
    return Util.getPresentableText(super.getPresentableText(), (PsiInterTypeDeclaration) getElement());
  }

}
