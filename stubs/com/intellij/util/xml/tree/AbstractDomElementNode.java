// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.tree.AbstractDomElementNode.
package com.intellij.util.xml.tree;

import com.intellij.util.xml.DomElement;

/** A node of the DOM tree: it shows one element. */
public abstract class AbstractDomElementNode extends com.intellij.ui.treeStructure.SimpleNode {
  protected AbstractDomElementNode(AbstractDomElementNode parent) {
    super(parent);
  }

  public abstract DomElement getDomElement();

  public abstract String getNodeName();
}
