// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiMethodPattern.
package com.intellij.patterns;

import com.intellij.psi.PsiMethod;

public class PsiMethodPattern extends PsiMemberPattern<PsiMethod, PsiMethodPattern> {
  public PsiMethodPattern() {
    super(PsiMethod.class);
  }

  public PsiMethodPattern withName(final String... names) {
    return with((o, c) -> java.util.Arrays.asList(names).contains(((PsiMethod)o).getName()));
  }

  /** The method is declared in the class of that qualified name, or overrides a method declared there. */
  public PsiMethodPattern definedInClass(final String qualifiedName) {
    return with((o, c) -> isDefinedIn((PsiMethod)o, qualifiedName));
  }

  private static boolean isDefinedIn(PsiMethod method, String qualifiedName) {
    final com.intellij.psi.PsiClass aClass = method.getContainingClass();
    if (aClass != null && qualifiedName.equals(aClass.getQualifiedName())) return true;
    final PsiMethod[] superMethods = method.findSuperMethods();
    if (superMethods != null) {
      for (PsiMethod superMethod : superMethods) {
        if (isDefinedIn(superMethod, qualifiedName)) return true;
      }
    }
    return false;
  }
}
