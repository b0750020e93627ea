// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.InheritanceUtil.
package com.intellij.psi.util;

public class InheritanceUtil {
  public static boolean isInheritorOrSelf(com.intellij.psi.PsiClass candidate, com.intellij.psi.PsiClass baseClass, boolean checkDeep) {
    return candidate != null && baseClass != null && (candidate.equals(baseClass) || candidate.isInheritor(baseClass, checkDeep));
  }
  public static boolean isInheritor(com.intellij.psi.PsiType type, String baseClassName) {
    if (!(type instanceof com.intellij.psi.PsiClassType)) return false;
    com.intellij.psi.PsiClass psiClass = ((com.intellij.psi.PsiClassType)type).resolve();
    if (psiClass == null) return false;
    if (baseClassName.equals(psiClass.getQualifiedName())) return true;
    com.intellij.psi.PsiClass base = com.intellij.psi.JavaPsiFacade.getInstance(psiClass.getProject()).findClass(baseClassName, psiClass.getResolveScope());
    return base != null && psiClass.isInheritor(base, true);
  }
  public static boolean isInheritor(com.intellij.psi.PsiClass psiClass, String baseClassName) {
    if (psiClass == null) return false;
    if (baseClassName.equals(psiClass.getQualifiedName())) return true;
    for (com.intellij.psi.PsiClass superClass : psiClass.getSupers()) {
      if (isInheritor(superClass, baseClassName)) return true;
    }
    return false;
  }
}
