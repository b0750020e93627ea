package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;

/**
 * An inter-type declaration: a member an aspect declares on another type.
 */
public interface PsiInterTypeDeclaration extends PsiMember {
  PsiAspect getAspect();

  /**
   * The "Target." reference naming the type this member is declared on.
   */
  PsiInterTypeReference getInterTypeReference();

  /** The element a problem with this declaration is shown on. */
  PsiElement getProblemTarget();
}
