// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiArrayInitializerMemberValue.
package com.intellij.psi;

public interface PsiArrayInitializerMemberValue extends PsiAnnotationMemberValue {
  PsiAnnotationMemberValue[] getInitializers();
}
