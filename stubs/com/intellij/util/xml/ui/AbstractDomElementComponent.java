// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.AbstractDomElementComponent.
package com.intellij.util.xml.ui;

import com.intellij.util.xml.DomElement;

public abstract class AbstractDomElementComponent<T extends DomElement> extends CompositeCommittable implements CommittablePanel {
  protected T myDomElement;

  protected AbstractDomElementComponent(T domElement) {
    myDomElement = domElement;
  }

  public T getDomElement() {
    return myDomElement;
  }
}
