// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.LeafPsiElement.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

/**
 * A leaf of the syntax tree: a token with its type and text; it is its own PSI.
 */
public class LeafPsiElement extends com.intellij.psi.impl.PsiElementBase implements TreeElement {
  /**
   * The IDE's class extends LeafElement, but this leaf is not a LeafElement, so instanceof
   * LeafElement checks fail for it.
   */
  private final IElementType myType;
  private final CharSequence myText;
  private CompositeElement myParent;
  private com.intellij.lang.ASTNode myPlace;

  public LeafPsiElement(IElementType type, CharSequence text) {
    myType = type;
    myText = text;
  }

  public IElementType getElementType() {
    return myType;
  }

  public String getText() {
    return myText.toString();
  }

  public int getTextLength() {
    return myText.length();
  }

  void setTreeParent(CompositeElement parent) {
    myParent = parent;
  }

  /** Puts the leaf in a built tree: the tree's node at its place answers for its parent, siblings and offset. */
  public void setPlace(com.intellij.lang.ASTNode place) {
    myPlace = place;
  }

  public com.intellij.lang.ASTNode getTreeParent() {
    return myPlace != null ? myPlace.getTreeParent() : myParent;
  }

  public com.intellij.psi.PsiElement getParent() {
    return getTreeParent() == null ? null : getTreeParent().getPsi();
  }

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }

  public com.intellij.psi.PsiElement getPsi() {
    return this;
  }

  public com.intellij.lang.ASTNode getFirstChildNode() {
    return null;
  }

  public TreeElement getTreeNext() {
    if (myPlace != null) return (TreeElement)myPlace.getTreeNext();
    if (myParent == null) return null;
    final java.util.List<com.intellij.lang.ASTNode> siblings = myParent.children();
    final int index = siblings.indexOf(this);
    return index + 1 < siblings.size() ? (TreeElement)siblings.get(index + 1) : null;
  }

  public com.intellij.psi.PsiElement getNextSibling() {
    return getTreeNext() == null ? null : getTreeNext().getPsi();
  }

  public int getStartOffset() {
    if (myPlace != null) return myPlace.getStartOffset();
    if (myParent == null) return 0;
    int offset = myParent.getStartOffset();
    for (com.intellij.lang.ASTNode child : myParent.children()) {
      if (child == this) break;
      offset += child.getTextLength();
    }
    return offset;
  }

  public com.intellij.openapi.util.TextRange getTextRange() {
    final int start = getStartOffset();
    return new com.intellij.openapi.util.TextRange(start, start + getTextLength());
  }

  public com.intellij.lang.Language getLanguage() {
    return myType.getLanguage();
  }

  public String toString() {
    return "PsiElement(" + myType + ")";
  }
}
