// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomElementVisitor.
package com.intellij.util.xml;

public abstract class DomElementVisitor {
  public void visitDomElement(com.intellij.util.xml.DomElement element) {
  }
}
