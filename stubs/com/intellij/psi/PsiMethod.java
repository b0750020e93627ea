// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMethod.
package com.intellij.psi;

public interface PsiMethod extends PsiMember, PsiNamedElement, PsiTypeParameterListOwner, PsiDocCommentOwner {
  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];
  PsiType getReturnType();
  PsiParameterList getParameterList();
  PsiReferenceList getThrowsList();
  boolean isConstructor();
  boolean isVarArgs();
  PsiIdentifier getNameIdentifier();
  String getName();
  default void delete() { }
  default HierarchicalMethodSignature getHierarchicalMethodSignature() { return null; }
  default com.intellij.psi.PsiCodeBlock getBody() { return null; }
  default com.intellij.psi.PsiMethod[] findSuperMethods() { return null; }
  /** The methods this one overrides (checkAccess: only those it can see); the stand-in PSI knows of none. */
  default com.intellij.psi.PsiMethod[] findSuperMethods(boolean checkAccess) { return new com.intellij.psi.PsiMethod[0]; }

  default boolean isDeprecated() { return false; }

  default PsiTypeElement getReturnTypeElement() { return null; }
  default com.intellij.psi.util.MethodSignature getSignature(com.intellij.psi.PsiSubstitutor substitutor) { return null; }
}
