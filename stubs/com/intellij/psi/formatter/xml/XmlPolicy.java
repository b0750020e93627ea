// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.xml.XmlPolicy.
package com.intellij.psi.formatter.xml;

/** The formatting rules of XML: each tag indents its children. */
public class XmlPolicy {
  public XmlPolicy(com.intellij.psi.codeStyle.CodeStyleSettings settings, com.intellij.formatting.FormattingDocumentModel documentModel) {
  }

  public boolean indentChildrenOf(com.intellij.psi.xml.XmlTag parentTag) {
    return true;
  }
}
