// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamAttributeElement.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;

/**
 * The value of one attribute of one annotation.
 */
public abstract class JamAttributeElement<T> implements JamElement, com.intellij.util.xml.GenericValue<T> {
  private final String myAttributeName;
  private final PsiElementRef<PsiAnnotation> myParent;
  private final PsiAnnotationMemberValue myValue;

  protected JamAttributeElement(String attributeName, PsiElementRef<PsiAnnotation> parent, PsiAnnotationMemberValue value) {
    myAttributeName = attributeName;
    myParent = parent;
    myValue = value;
  }

  public String getAttributeName() {
    return myAttributeName;
  }

  public PsiElementRef<PsiAnnotation> getParentAnnotationElement() {
    return myParent;
  }

  public PsiAnnotationMemberValue getPsiElement() {
    return myValue;
  }

  public abstract T getValue();

  public String getStringValue() {
    final T value = getValue();
    return value == null ? null : value.toString();
  }
}
