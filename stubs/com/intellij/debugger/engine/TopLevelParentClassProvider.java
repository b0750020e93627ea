// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.TopLevelParentClassProvider.
package com.intellij.debugger.engine;

public class TopLevelParentClassProvider {
  /** The outermost class containing the given one (the class itself when it is top-level). */
  public static com.intellij.psi.PsiClass getTopLevelParentClass(com.intellij.psi.PsiClass psiClass) {
    com.intellij.psi.PsiClass result = psiClass;
    for (com.intellij.psi.PsiClass parent = psiClass; parent != null; parent = com.intellij.psi.util.PsiTreeUtil.getParentOfType(parent, com.intellij.psi.PsiClass.class)) {
      result = parent;
    }
    return result;
  }
}
