// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.LazyParseablePsiElement.
package com.intellij.psi.impl.source.tree;

/**
 * A tree node whose text is parsed on demand; it is its own PSI.
 */
public class LazyParseablePsiElement extends com.intellij.psi.impl.PsiElementBase implements TreeElement {
  private final com.intellij.psi.tree.IElementType myType;
  private final CharSequence myText;

  public LazyParseablePsiElement(com.intellij.psi.tree.IElementType type, CharSequence buffer) {
    myType = type;
    myText = buffer;
  }

  public com.intellij.psi.tree.IElementType getElementType() {
    return myType;
  }

  public String getText() {
    return myText == null ? "" : myText.toString();
  }

  public int getTextLength() {
    return getText().length();
  }

  public int getStartOffset() {
    return 0;
  }

  public com.intellij.openapi.util.TextRange getTextRange() {
    return new com.intellij.openapi.util.TextRange(0, getTextLength());
  }

  public com.intellij.psi.PsiElement getPsi() {
    return this;
  }

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }

  public com.intellij.lang.ASTNode getFirstChildNode() {
    return null;
  }

  public TreeElement getTreeNext() {
    return null;
  }

  public com.intellij.lang.ASTNode getTreeParent() {
    return null;
  }

  public com.intellij.lang.Language getLanguage() {
    return myType.getLanguage();
  }
}
