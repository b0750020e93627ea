// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamEnumAttributeElement.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;

/**
 * An enum constant attribute value, matched by the constant's name as written.
 */
public class JamEnumAttributeElement<T extends Enum<T>> extends JamAttributeElement<T> {
  private final Class<T> myEnumClass;

  public JamEnumAttributeElement(String attributeName, PsiElementRef<PsiAnnotation> parent, PsiAnnotationMemberValue value, Class<T> enumClass) {
    super(attributeName, parent, value);
    myEnumClass = enumClass;
  }

  public T getValue() {
    final PsiAnnotationMemberValue value = getPsiElement();
    if (value == null) return null;
    String text = value.getText();
    text = text.substring(text.lastIndexOf('.') + 1).trim();
    for (T constant : myEnumClass.getEnumConstants()) {
      if (constant.name().equals(text)) return constant;
    }
    return null;
  }
}
