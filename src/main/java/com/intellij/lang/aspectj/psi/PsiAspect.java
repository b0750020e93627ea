/*
 * An aspect seen as a Java class, adding its inter-type declarations and its privileged flag.
 */
package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiClass;

import java.util.List;

public interface PsiAspect extends PsiClass {
  List<PsiInterTypeDeclaration> getInterTypeDeclarations();

  boolean isPrivileged();
}
