// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiAnnotation.
package com.intellij.psi;

public interface PsiAnnotation extends PsiAnnotationMemberValue {
  PsiAnnotation[] EMPTY_ARRAY = new PsiAnnotation[0];

  String getQualifiedName();

  PsiAnnotationMemberValue findAttributeValue(String attributeName);

  PsiAnnotationMemberValue findDeclaredAttributeValue(String attributeName);

  <T extends PsiAnnotationMemberValue> T setDeclaredAttributeValue(String attributeName, T value);

  PsiAnnotationParameterList getParameterList();

  PsiJavaCodeReferenceElement getNameReferenceElement();
  /**
   * Does nothing here; the IDE removes the annotation.
   */
  default void delete() { }
}
