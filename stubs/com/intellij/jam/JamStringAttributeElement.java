// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamStringAttributeElement.
package com.intellij.jam;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiLiteral;

/**
 * A string attribute value, turned into T by its converter.
 */
public class JamStringAttributeElement<T> extends JamAttributeElement<T> {
  private final JamConverter<T> myConverter;

  public JamStringAttributeElement(String attributeName, PsiElementRef<PsiAnnotation> parent, PsiAnnotationMemberValue value, JamConverter<T> converter) {
    super(attributeName, parent, value);
    myConverter = converter;
  }

  public String getStringValue() {
    final PsiAnnotationMemberValue value = getPsiElement();
    // Only string literals give text here; constant expressions give null, though the real element
    // evaluates them.
    if (value instanceof PsiLiteral) {
      final Object o = ((PsiLiteral)value).getValue();
      return o instanceof String ? (String)o : null;
    }
    return null;
  }

  public PsiLiteral getPsiLiteral() {
    final PsiAnnotationMemberValue value = getPsiElement();
    return value instanceof PsiLiteral ? (PsiLiteral)value : null;
  }

  public T getValue() {
    return myConverter.fromString(getStringValue(), this);
  }

  public JamConverter<T> getConverter() {
    return myConverter;
  }
  /** Writes the value as a string literal of the annotation (made if missing); null removes the attribute. */
  public void setStringValue(String value) {
    final PsiAnnotation annotation = getParentAnnotationElement().ensurePsiElementExists();
    if (annotation == null) return;
    final PsiAnnotationMemberValue literal = value == null ? null :
      com.intellij.psi.JavaPsiFacade.getElementFactory(annotation.getProject())
        .createAnnotationFromText("@A(\"" + com.intellij.openapi.util.text.StringUtil.escapeStringCharacters(value) + "\")", annotation)
        .getParameterList().getAttributes()[0].getValue();
    annotation.setDeclaredAttributeValue(getAttributeName(), literal);
  }
}
