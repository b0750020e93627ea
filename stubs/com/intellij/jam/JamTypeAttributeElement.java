// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamTypeAttributeElement.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiType;

public class JamTypeAttributeElement extends JamAttributeElement<PsiType> {
  public JamTypeAttributeElement(String attributeName, PsiElementRef<PsiAnnotation> parent, PsiAnnotationMemberValue value) {
    super(attributeName, parent, value);
  }

  public PsiType getValue() {
    final PsiAnnotationMemberValue value = getPsiElement();
    return value instanceof PsiClassObjectAccessExpression ? ((PsiClassObjectAccessExpression)value).getOperand().getType() : null;
  }
}
