// Stand-in for the host IDE (not rebuilt): com.intellij.extapi.psi.ASTWrapperPsiElement.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.impl.PsiElementBase;

import java.util.ArrayList;
import java.util.List;

/** A PSI element that wraps one tree node; its children are the PSI of the node's children. */
public class ASTWrapperPsiElement extends PsiElementBase {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(ASTNode node) {
    myNode = node;
  }

  public ASTNode getNode() { return myNode; }

  public String getText() { return myNode.getText(); }

  public TextRange getTextRange() { return myNode.getTextRange(); }

  public Language getLanguage() { return myNode.getElementType().getLanguage(); }

  public PsiElement getParent() {
    ASTNode parent = myNode.getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent instanceof PsiFile ? (PsiFile)parent : parent == null ? null : parent.getContainingFile();
  }

  public PsiElement getFirstChild() {
    ASTNode child = myNode.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  public PsiElement getNextSibling() {
    ASTNode next = myNode.getTreeNext();
    return next == null ? null : next.getPsi();
  }

  /**
   * Every child, tokens included, is returned here; the IDE's version leaves out leaf (token)
   * nodes.
   */
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) result.add(child.getPsi());
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  protected <T> T findNotNullChildByClass(Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException("no child of " + aClass.getName() + " in " + this);
    return child;
  }

  protected PsiElement findChildByType(IElementType type) {
    return findChildByFilter(TokenSet.create(type));
  }

  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("no child of type " + type + " in " + this);
    return child;
  }

  protected PsiElement findChildByFilter(TokenSet filter) {
    for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (filter.contains(child.getElementType())) return child.getPsi();
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public <T> T[] findChildrenByClass(Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : getChildren()) if (aClass.isInstance(child)) result.add(aClass.cast(child));
    return result.toArray((T[])java.lang.reflect.Array.newInstance(aClass, result.size()));
  }


  public PsiElement findChildByType(com.intellij.psi.tree.TokenSet types) {
    ASTNode child = myNode.findChildByType(types);
    return child == null ? null : child.getPsi();
  }

  public PsiElement getPrevSibling() {
    ASTNode prev = myNode.getTreePrev();
    return prev == null ? null : prev.getPsi();
  }

  public PsiElement getLastChild() {
    ASTNode child = myNode.getLastChildNode();
    return child == null ? null : child.getPsi();
  }
}
