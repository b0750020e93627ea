// Stand-in for the host IDE (not rebuilt): com.intellij.spring.java.SpringJavaClassInfo.
package com.intellij.spring.java;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.xml.beans.JamSpringBeanPointer;

import java.util.Collections;
import java.util.List;

/**
 * What the Spring model knows of a class. The stand-in's empty project maps no beans.
 */
public class SpringJavaClassInfo {
  private final PsiClass myClass;

  private SpringJavaClassInfo(PsiClass aClass) {
    myClass = aClass;
  }

  public static SpringJavaClassInfo getSpringJavaClassInfo(PsiClass aClass) {
    return new SpringJavaClassInfo(aClass);
  }

  public static Object getApplicationContextProcessor(PsiClass aClass) {
    return null;
  }

  public List<JamSpringBeanPointer> getStereotypeMappedBeans() {
    return Collections.emptyList();
  }
}
