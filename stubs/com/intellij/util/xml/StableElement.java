// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.StableElement.
package com.intellij.util.xml;

public interface StableElement<T> extends DomElement {
  T getWrappedElement();
  void invalidate();
  void revalidate();
}
