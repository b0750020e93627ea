// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiAnonymousClass.
package com.intellij.psi;

public interface PsiAnonymousClass extends PsiClass {
  PsiClassType getBaseClassType();
}
