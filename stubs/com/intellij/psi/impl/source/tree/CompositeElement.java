// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.CompositeElement.
package com.intellij.psi.impl.source.tree;

/**
 * An inner node of the syntax tree: its children in order; its text is theirs joined.
 */
public class CompositeElement implements TreeElement {
  private final com.intellij.psi.tree.IElementType myType;
  private final java.util.List<com.intellij.lang.ASTNode> myChildren = new java.util.ArrayList<com.intellij.lang.ASTNode>();
  private CompositeElement myParent;
  private com.intellij.psi.PsiElement myPsi;

  public CompositeElement(com.intellij.psi.tree.IElementType type) {
    myType = type;
  }

  /** Drops what a subclass computed from the subtree; the stand-in's node keeps nothing itself. */
  public void clearCaches() {
  }

  public com.intellij.psi.tree.IElementType getElementType() {
    return myType;
  }

  /**
   * This stub adds only first, unlike IntelliJ, which also adds every sibling that follows first.
   */
  public void rawAddChildren(TreeElement first) {
    myChildren.add(first);
    if (first instanceof CompositeElement) ((CompositeElement)first).myParent = this;
    if (first instanceof LeafPsiElement) ((LeafPsiElement)first).setTreeParent(this);
  }

  /** The role (a ChildRole constant) the child plays in this node; the stand-in's nodes know none. */
  public int getChildRole(com.intellij.lang.ASTNode child) {
    return ChildRole.NONE;
  }

  /** The candidate role when the child is the one found in that role, otherwise none. */
  protected final int getChildRole(com.intellij.lang.ASTNode child, int roleCandidate) {
    return findChildByRole(roleCandidate) == child ? roleCandidate : ChildRole.NONE;
  }

  /** The child in the role (a ChildRole constant); the stand-in's nodes know none. */
  public com.intellij.lang.ASTNode findChildByRole(int role) {
    return null;
  }

  /** Tree changes are the host's job; the stand-in has no writable tree. */
  public TreeElement addInternal(TreeElement first, com.intellij.lang.ASTNode last, com.intellij.lang.ASTNode anchor, Boolean before) {
    throw new UnsupportedOperationException("addInternal");
  }

  public void deleteChildInternal(com.intellij.lang.ASTNode child) {
    myChildren.remove(child);
  }

  public String getText() {
    final StringBuilder text = new StringBuilder();
    for (com.intellij.lang.ASTNode child : myChildren) text.append(child.getText());
    return text.toString();
  }

  public int getStartOffset() {
    if (myParent == null) return 0;
    int offset = myParent.getStartOffset();
    for (com.intellij.lang.ASTNode child : myParent.myChildren) {
      if (child == this) break;
      offset += child.getTextLength();
    }
    return offset;
  }

  public int getTextLength() {
    return getText().length();
  }

  public com.intellij.openapi.util.TextRange getTextRange() {
    final int start = getStartOffset();
    return new com.intellij.openapi.util.TextRange(start, start + getTextLength());
  }

  public com.intellij.psi.PsiElement getPsi() {
    return myPsi;
  }

  public void setPsi(com.intellij.psi.PsiElement psi) {
    myPsi = psi;
  }

  public com.intellij.lang.ASTNode getFirstChildNode() {
    return myChildren.isEmpty() ? null : myChildren.get(0);
  }

  public TreeElement getTreeNext() {
    if (myParent == null) return null;
    final int index = myParent.myChildren.indexOf(this);
    return index + 1 < myParent.myChildren.size() ? (TreeElement)myParent.myChildren.get(index + 1) : null;
  }

  public com.intellij.lang.ASTNode getTreeParent() {
    return myParent;
  }

  java.util.List<com.intellij.lang.ASTNode> children() {
    return myChildren;
  }

  public String toString() {
    return "Element(" + myType + ")";
  }
}
