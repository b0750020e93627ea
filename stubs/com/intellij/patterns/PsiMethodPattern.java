// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiMethodPattern.
package com.intellij.patterns;

import com.intellij.psi.PsiMethod;

public class PsiMethodPattern extends PsiMemberPattern<PsiMethod, PsiMethodPattern> {
  public PsiMethodPattern() {
    super(PsiMethod.class);
  }

  public PsiMethodPattern withName(final String name) {
    return with((o, c) -> name.equals(((PsiMethod)o).getName()));
  }
}
