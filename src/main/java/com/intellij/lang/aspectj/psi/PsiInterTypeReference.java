package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;

/**
 * The "Target." part of an inter-type declaration naming the type it is declared on.
 */
public interface PsiInterTypeReference extends PsiElement {
  PsiJavaCodeReferenceElement getReferenceElement();

  PsiClass getReferencedClass();

  /**
   * The simple name as written: "a.b.Target." gives "Target". The stubs store and index this name.
   */
  String getReferencedClassName();
}
