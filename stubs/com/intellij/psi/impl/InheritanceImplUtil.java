// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.InheritanceImplUtil.
package com.intellij.psi.impl;

import com.intellij.psi.PsiClass;

public class InheritanceImplUtil {
  /** Whether the base class is among the candidate's supers (all of them when checkDeep). */
  public static boolean isInheritor(PsiClass candidateClass, PsiClass baseClass, boolean checkDeep) {
    return isInheritor(candidateClass, baseClass, checkDeep, null, new java.util.HashSet<PsiClass>());
  }

  /** Whether the base class is among the candidate's supers, not looking through classToByPass. */
  public static boolean isInheritorDeep(PsiClass candidateClass, PsiClass baseClass, PsiClass classToByPass) {
    return isInheritor(candidateClass, baseClass, true, classToByPass, new java.util.HashSet<PsiClass>());
  }

  private static boolean isInheritor(PsiClass candidate, PsiClass base, boolean deep, PsiClass byPass, java.util.Set<PsiClass> visited) {
    if (!visited.add(candidate)) return false;
    final PsiClass[] supers = candidate.getSupers();
    if (supers == null) return false;
    for (PsiClass aSuper : supers) {
      if (aSuper == null || aSuper == byPass) continue;
      if (PsiClassImplUtil.isClassEquivalentTo(aSuper, base)) return true;
      if (deep && isInheritor(aSuper, base, true, byPass, visited)) return true;
    }
    return false;
  }
}
