/*
 * Condition that is true for a reference-graph method carrying javax.ejb.Remove or javax.ejb.Init,
 * and false when the method has no PSI element.
 */
package com.intellij.codeInspection.ejb;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.codeInspection.reference.RefMethod;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiModifierListOwner;

import java.util.Arrays;
import java.util.List;

public class EjbEmptyMethodExtension implements Condition<RefMethod> {
  private static final List<String> EMPTY_METHODS_ANNOS = Arrays.asList("javax.ejb.Remove", "javax.ejb.Init");

  @Override
  public boolean value(RefMethod refMethod) {
    final PsiModifierListOwner psiMethod = refMethod.getElement();
    return psiMethod != null && AnnotationUtil.isAnnotated(psiMethod, EMPTY_METHODS_ANNOS);
  }
}
