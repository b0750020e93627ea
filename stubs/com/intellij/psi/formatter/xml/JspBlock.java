// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.xml.JspBlock.
package com.intellij.psi.formatter.xml;

/** The formatting block of a node of a JSP tree. */
public class JspBlock implements com.intellij.formatting.Block {
  private final com.intellij.lang.ASTNode myNode;
  private final XmlPolicy myPolicy;

  /**
   * Wrap, alignment, indent and range are dropped here, unlike the host's block, which keeps them.
   */
  public JspBlock(com.intellij.lang.ASTNode node, com.intellij.formatting.Wrap wrap, com.intellij.formatting.Alignment alignment,
                  XmlPolicy policy, com.intellij.formatting.Indent indent, com.intellij.openapi.util.TextRange textRange) {
    myNode = node;
    myPolicy = policy;
  }

  public com.intellij.lang.ASTNode getNode() {
    return myNode;
  }

  public XmlPolicy getPolicy() {
    return myPolicy;
  }
}
