package com.intellij.jsf.highlighting;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

/**
 * Walks a faces config and reports each value whose text its converter cannot turn into a value
 * (an unknown class, a path that leads nowhere, ...).
 */
public class FacesHighlightingVisitor extends DomElementVisitor {
  private final DomElementAnnotationHolder myHolder;

  public FacesHighlightingVisitor(DomElementAnnotationHolder holder) {
    myHolder = holder;
  }

  public void visitDomElement(DomElement element) {
    if (element instanceof GenericDomValue) {
      checkValue((GenericDomValue<?>)element);
    }
    // Children are visited after the element itself, so values nested at any depth are checked
    // too.
    element.acceptChildren(this);
  }

  private void checkValue(GenericDomValue<?> value) {
    final String text = value.getStringValue();
    if (isUnresolved(text, value.getValue())) {
      // isUnresolved has already ruled out null text, so trimming here is safe from null.
      myHolder.createProblem(value, "Cannot resolve '" + text.trim() + "'");
    }
  }

  /** A value is unresolved when it has text but its converter gives nothing for it. */
  static boolean isUnresolved(String text, Object converted) {
    // Null, empty or whitespace-only text is never reported, so empty tags are not flagged.
    return text != null && text.trim().length() > 0 && converted == null;
  }
}
