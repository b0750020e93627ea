// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.stereotype.CustomSpringComponent.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.psi.PsiClass;

public class CustomSpringComponent implements com.intellij.spring.model.xml.CommonSpringBean {
  private final PsiClass myPsiClass;

  public CustomSpringComponent(PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiElement() {
    return myPsiClass;
  }

  public String getBeanName() {
    return myPsiClass.getName() == null ? null : com.intellij.openapi.util.text.StringUtil.decapitalize(myPsiClass.getName());
  }

  public PsiClass getBeanClass() {
    return myPsiClass;
  }
}
