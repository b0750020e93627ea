// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ref.AnnotationChildLink.
package com.intellij.psi.ref;

public class AnnotationChildLink {
  /**
   * A reference to the annotation of the given class on the member; imaginary when the member has no such annotation.
   */
  public static com.intellij.psi.PsiElementRef<com.intellij.psi.PsiAnnotation> createRef(com.intellij.psi.PsiModifierListOwner owner, String annotationQualifiedName) {
    final com.intellij.psi.PsiModifierList modifierList = owner == null ? null : owner.getModifierList();
    final com.intellij.psi.PsiAnnotation annotation = modifierList == null ? null : modifierList.findAnnotation(annotationQualifiedName);
    if (annotation == null && modifierList != null) {
      return com.intellij.psi.PsiElementRef.imaginary(() -> modifierList.addAnnotation(annotationQualifiedName));
    }
    return com.intellij.psi.PsiElementRef.real(annotation);
  }
}
