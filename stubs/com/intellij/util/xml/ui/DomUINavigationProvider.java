// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUINavigationProvider.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

/** Moves the focus of a form to the control of an element; the stand-in host has no focus to move. */
public class DomUINavigationProvider {
  private final AbstractDomElementComponent myComponent;

  public DomUINavigationProvider(AbstractDomElementComponent component) {
    myComponent = component;
  }

  public void navigate(DomElement element, boolean requestFocus) {
  }
}
