// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.xml.beans.SpringBeanPointer.
package com.intellij.spring.model.xml.beans;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.xml.CommonSpringBean;

public interface SpringBeanPointer {
  String getName();

  PsiClass getBeanClass();

  CommonSpringBean getSpringBean();
}
