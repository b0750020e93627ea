// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamClassAttributeElement.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassObjectAccessExpression;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.util.PsiUtil;

public class JamClassAttributeElement extends JamAttributeElement<PsiClass> {
  public JamClassAttributeElement(String attributeName, PsiElementRef<PsiAnnotation> parent, PsiAnnotationMemberValue value) {
    super(attributeName, parent, value);
  }

  public PsiClass getValue() {
    final PsiAnnotationMemberValue value = getPsiElement();
    if (value instanceof PsiClassObjectAccessExpression) {
      return PsiUtil.resolveClassInType(((PsiClassObjectAccessExpression)value).getOperand().getType());
    }
    return null;
  }
}
