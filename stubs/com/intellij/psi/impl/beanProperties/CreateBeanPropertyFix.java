// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.beanProperties.CreateBeanPropertyFix.
package com.intellij.psi.impl.beanProperties;

public interface CreateBeanPropertyFix {
  /** No fixes: the stand-in host cannot write into classes. */
  static com.intellij.codeInspection.LocalQuickFix[] createFixes(String propertyName, com.intellij.psi.PsiClass psiClass, com.intellij.psi.PsiType type, boolean createSetter) { return com.intellij.codeInspection.LocalQuickFix.EMPTY_ARRAY; }
}
