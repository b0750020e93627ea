// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.CommonSpringBean.
package com.intellij.spring.model.xml;

import com.intellij.psi.PsiClass;

public interface CommonSpringBean {
  String getBeanName();

  PsiClass getBeanClass();
}
