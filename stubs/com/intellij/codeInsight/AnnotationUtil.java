// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.AnnotationUtil.
package com.intellij.codeInsight;

public class AnnotationUtil {
  /**
   * checkHierarchy is ignored, so only the owner's own annotations count; the IDE's method also
   * searches supers when it is true.
   */
  public static boolean isAnnotated(com.intellij.psi.PsiModifierListOwner owner, String annotationFQN, boolean checkHierarchy) {
    return findAnnotation(owner, java.util.Collections.singleton(annotationFQN)) != null;
  }

  public static boolean isAnnotated(com.intellij.psi.PsiModifierListOwner owner, java.util.Collection<String> annotations) {
    return findAnnotation(owner, annotations) != null;
  }

  public static com.intellij.psi.PsiAnnotation findAnnotation(com.intellij.psi.PsiModifierListOwner owner, java.util.Collection<String> annotationNames) {
    final com.intellij.psi.PsiModifierList list = owner == null ? null : owner.getModifierList();
    if (list == null) return null;
    for (String name : annotationNames) {
      final com.intellij.psi.PsiAnnotation annotation = list.findAnnotation(name);
      if (annotation != null) return annotation;
    }
    return null;
  }

  public static com.intellij.psi.PsiAnnotation findAnnotation(com.intellij.psi.PsiModifierListOwner owner, String... annotationNames) {
    return findAnnotation(owner, java.util.Arrays.asList(annotationNames));
  }
}
