// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.jam.stereotype.SpringStereotypeElement.
package com.intellij.spring.model.jam.stereotype;

import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;

/**
 * A Spring bean declared by a stereotype annotation on a class.
 */
public abstract class SpringStereotypeElement implements JamPsiMemberSpringBean, JamElement, com.intellij.spring.model.xml.CommonSpringBean {
  private final String myAnnotation;

  protected SpringStereotypeElement(String annotation) {
    myAnnotation = annotation;
  }

  public String getAnnotationName() {
    return myAnnotation;
  }

  public abstract PsiClass getPsiElement();

  public String getBeanName() {
    final PsiClass psiClass = getPsiElement();
    return psiClass == null || psiClass.getName() == null ? null : com.intellij.openapi.util.text.StringUtil.decapitalize(psiClass.getName());
  }

  public PsiClass getBeanClass() {
    return getPsiElement();
  }

  protected static <T extends SpringStereotypeElement> void addPomTargetProducer(JamClassMeta<T> meta) {
  }
}
