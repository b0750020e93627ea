// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.LazyParseablePsiElement.
package com.intellij.psi.impl.source.tree;

/**
 * A tree node whose text is parsed on demand (by its type's contents parser); it is its own PSI.
 */
public class LazyParseablePsiElement extends com.intellij.psi.impl.PsiElementBase implements TreeElement {
  private final com.intellij.psi.tree.IElementType myType;
  private final CharSequence myText;
  private com.intellij.lang.ASTNode myPlace;
  private com.intellij.lang.ASTNode myFirstChild;
  private boolean myParsed;

  public LazyParseablePsiElement(com.intellij.psi.tree.IElementType type, CharSequence buffer) {
    myType = type;
    myText = buffer;
  }

  /** Puts the node in a built tree: the tree's node at its place answers for its parent, siblings and offset. */
  public void setPlace(com.intellij.lang.ASTNode place) {
    myPlace = place;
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

  /**
   * Without a place, the node reports offset 0, no parent and no next sibling, while a node in the
   * IDE keeps its own links in its tree.
   */
  public int getStartOffset() {
    return myPlace == null ? 0 : myPlace.getStartOffset();
  }

  public com.intellij.openapi.util.TextRange getTextRange() {
    return com.intellij.openapi.util.TextRange.from(getStartOffset(), getTextLength());
  }

  public com.intellij.psi.PsiElement getPsi() {
    return this;
  }

  public com.intellij.lang.ASTNode getNode() {
    return this;
  }

  public com.intellij.lang.ASTNode getFirstChildNode() {
    if (!myParsed) {
      myParsed = true;
      myFirstChild = ((com.intellij.psi.tree.ILazyParseableElementType)myType).parseContents(this);
    }
    return myFirstChild;
  }

  public TreeElement getTreeNext() {
    return myPlace == null ? null : (TreeElement)myPlace.getTreeNext();
  }

  public com.intellij.lang.ASTNode getTreeParent() {
    return myPlace == null ? null : myPlace.getTreeParent();
  }

  public com.intellij.psi.PsiElement getParent() {
    com.intellij.lang.ASTNode parent = getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  public com.intellij.psi.PsiElement[] getChildren() {
    java.util.List<com.intellij.psi.PsiElement> result = new java.util.ArrayList<>();
    for (com.intellij.lang.ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) result.add(child.getPsi());
    return result.toArray(com.intellij.psi.PsiElement.EMPTY_ARRAY);
  }

  public com.intellij.psi.PsiElement getNextSibling() {
    com.intellij.lang.ASTNode next = getTreeNext();
    return next == null ? null : next.getPsi();
  }

  public com.intellij.lang.Language getLanguage() {
    return myType.getLanguage();
  }
}
