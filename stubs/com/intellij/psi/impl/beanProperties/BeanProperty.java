// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.beanProperties.BeanProperty.
package com.intellij.psi.impl.beanProperties;

public interface BeanProperty {

  com.intellij.psi.PsiType getPropertyType();

  String getName();

  com.intellij.psi.PsiMethod getMethod();
}
