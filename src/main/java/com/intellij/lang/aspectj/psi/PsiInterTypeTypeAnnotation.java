package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;

public interface PsiInterTypeTypeAnnotation extends PsiInterTypeAnnotation {
  /** The class the type pattern names when it names exactly one, otherwise null. */
  PsiClass getSingleType();
}
