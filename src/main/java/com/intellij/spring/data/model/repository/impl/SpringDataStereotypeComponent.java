/*
 * Wraps a repository class found by the inheritance search as a custom Spring component bean.
 */
package com.intellij.spring.data.model.repository.impl;

import com.intellij.psi.PsiClass;
import com.intellij.spring.model.jam.stereotype.CustomSpringComponent;

public class SpringDataStereotypeComponent extends CustomSpringComponent {
  public SpringDataStereotypeComponent(PsiClass psiClass) {
    super(psiClass);
  }
}
