// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.beanProperties.BeanPropertyElement.
package com.intellij.psi.impl.beanProperties;

public interface BeanPropertyElement {

  com.intellij.psi.PsiMethod getMethod();

  com.intellij.psi.PsiType getPropertyType();
}
