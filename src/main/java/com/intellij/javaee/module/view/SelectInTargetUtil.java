package com.intellij.javaee.module.view;

public class SelectInTargetUtil {
  /**
   * @return the class at the selection: the element itself, the class around it, or the first class of a Java file
   */
  public static com.intellij.psi.PsiClass getClassSelected(com.intellij.psi.PsiElement element) {
    // With false, the element itself counts when it is a class.
    final com.intellij.psi.PsiClass aClass = com.intellij.psi.util.PsiTreeUtil.getParentOfType(element, com.intellij.psi.PsiClass.class, false);
    if (aClass != null) return aClass;
    if (element instanceof com.intellij.psi.PsiJavaFile) {
      final com.intellij.psi.PsiClass[] classes = ((com.intellij.psi.PsiJavaFile)element).getClasses();
      // A Java file is not inside a class, so its first class is taken. A file with no classes
      // gives null.
      return classes.length > 0 ? classes[0] : null;
    }
    return null;
  }
}
