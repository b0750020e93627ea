// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.TypeConversionUtil.
package com.intellij.psi.util;

public class TypeConversionUtil {
  /** Substitutor of the super class seen from the derived one; null when it is not a super class. Generic arguments are not tracked by the stand-in. */
  public static com.intellij.psi.PsiSubstitutor getClassSubstitutor(com.intellij.psi.PsiClass superClass, com.intellij.psi.PsiClass derivedClass, com.intellij.psi.PsiSubstitutor derivedSubstitutor) {
    return InheritanceUtil.isInheritorOrSelf(derivedClass, superClass, true) ? derivedSubstitutor : null;
  }
}
