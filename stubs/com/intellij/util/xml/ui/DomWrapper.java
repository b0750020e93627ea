// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomWrapper.
package com.intellij.util.xml.ui;

public abstract class DomWrapper<T> {
  public abstract com.intellij.util.xml.DomElement getWrappedElement();

  public abstract T getValue();

  public abstract void setValue(T value);
}
