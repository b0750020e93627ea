// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.DomElementsGroupNode.
package com.intellij.util.xml.tree;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;

/** A node grouping the children of one collection of an element. */
public abstract class DomElementsGroupNode extends AbstractDomElementNode {
  protected DomElementsGroupNode(AbstractDomElementNode parent) {
    super(parent);
  }

  public abstract DomCollectionChildDescription getChildDescription();

  public abstract DomElement getDomElement();
}
