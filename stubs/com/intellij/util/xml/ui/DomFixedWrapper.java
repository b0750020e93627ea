// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomFixedWrapper.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

/** Wraps a generic value element: its value is the element's string value. */
public class DomFixedWrapper<T> extends DomWrapper<String> {
  private final DomElement myDomElement;

  public DomFixedWrapper(DomElement domElement) {
    myDomElement = domElement;
  }

  public DomElement getWrappedElement() {
    return myDomElement;
  }

  public String getValue() {
    final DomElement element = getWrappedElement();
    return element instanceof GenericDomValue ? ((GenericDomValue<?>)element).getStringValue() : null;
  }

  public void setValue(String value) {
    final DomElement element = getWrappedElement();
    if (element instanceof GenericDomValue) ((GenericDomValue<?>)element).setStringValue(value);
  }
}
