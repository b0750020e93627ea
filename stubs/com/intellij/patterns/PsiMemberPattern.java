// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiMemberPattern.
package com.intellij.patterns;

import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiModifierList;

/**
 * Patterns of class members.
 */
public class PsiMemberPattern<T extends PsiMember, Self extends PsiMemberPattern<T, Self>> extends PsiElementPattern<T, Self> {
  protected PsiMemberPattern(InitialPatternCondition<T> condition) {
    super(condition);
  }

  protected PsiMemberPattern(Class<T> aClass) {
    super(aClass);
  }

  public Self withAnnotation(final String qualifiedName) {
    return with((o, c) -> {
      final PsiModifierList list = ((PsiMember)o).getModifierList();
      return list != null && list.findAnnotation(qualifiedName) != null;
    });
  }

  public static class Capture extends PsiMemberPattern<PsiMember, Capture> {
    public Capture() {
      super(PsiMember.class);
    }
  }
  public Self withAnnotations(final String... qualifiedNames) { return with((o, c) -> { final PsiModifierList list = ((PsiMember)o).getModifierList(); if (list == null) return false; for (String name : qualifiedNames) if (list.findAnnotation(name) != null) return true; return false; }); }
}
