// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiClassPattern.
package com.intellij.patterns;

import com.intellij.psi.PsiClass;

public class PsiClassPattern extends PsiMemberPattern<PsiClass, PsiClassPattern> {
  public PsiClassPattern() {
    super(PsiClass.class);
  }

  public PsiClassPattern nonAnnotationType() {
    return with((o, c) -> !((PsiClass)o).isAnnotationType());
  }

  public PsiClassPattern withQualifiedName(final String qname) {
    return with((o, c) -> qname.equals(((PsiClass)o).getQualifiedName()));
  }
}
