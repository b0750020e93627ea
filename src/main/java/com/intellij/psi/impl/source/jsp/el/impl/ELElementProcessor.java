/*
 * Callback for an EL element lookup: each found namespace prefix, variable, method or property
 * goes to its own boolean-returning method, alongside a substitutor setter and an optional name
 * hint.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.properties.IProperty;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.Nullable;

public interface ELElementProcessor {
  boolean processNSPrefix(String prefix);

  boolean processVariable(PsiVariable variable);

  boolean processMethod(PsiMethod method);
  boolean processProperty(IProperty info);

  void setSubstitutor(PsiSubstitutor substitutor);

  @Nullable
  String getNameHint();
}
