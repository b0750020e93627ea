// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.CompositePsiElement.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

/**
 * An inner node of the syntax tree that is its own PSI element.
 */
public class CompositePsiElement extends CompositeElement implements PsiElement {
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.HashMap<>();

  protected CompositePsiElement(com.intellij.psi.tree.IElementType type) {
    super(type);
    setPsi(this);
  }

  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) { return (T)myUserData.get(key); }
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }
  public javax.swing.Icon getIcon(int flags) { return null; }

  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.PsiManager manager = getManager();
    return manager == null ? null : manager.getProject();
  }
  public PsiElement getParent() {
    ASTNode parent = getTreeParent();
    return parent == null ? null : parent.getPsi();
  }
  public com.intellij.psi.PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }
  public com.intellij.psi.PsiManager getManager() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getManager();
  }
  public int getTextOffset() { return getStartOffset(); }
  public com.intellij.psi.search.GlobalSearchScope getResolveScope() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getResolveScope();
  }
  public com.intellij.psi.search.SearchScope getUseScope() { return getResolveScope(); }
  public com.intellij.psi.PsiReference getReference() { return null; }
  public com.intellij.psi.PsiReference[] getReferences() { return new com.intellij.psi.PsiReference[0]; }
  public PsiElement getContext() { return getParent(); }
  /**
   * Always true here, while the IDE checks the element against its tree and file, so an element
   * from a discarded tree reports false there.
   */
  public boolean isValid() { return true; }
  public ASTNode getNode() { return this; }
  public void accept(com.intellij.psi.PsiElementVisitor visitor) { visitor.visitElement(this); }
  public void acceptChildren(com.intellij.psi.PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }
  public PsiElement[] getChildren() {
    java.util.List<PsiElement> result = new java.util.ArrayList<>();
    for (ASTNode child : children()) if (child.getPsi() != null) result.add(child.getPsi());
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }
  public PsiElement getFirstChild() {
    ASTNode child = getFirstChildNode();
    return child == null ? null : child.getPsi();
  }
  public PsiElement getLastChild() {
    ASTNode child = getLastChildNode();
    return child == null ? null : child.getPsi();
  }
  public com.intellij.lang.Language getLanguage() { return getElementType().getLanguage(); }
  public PsiElement getNextSibling() {
    ASTNode next = getTreeNext();
    return next == null ? null : next.getPsi();
  }
  public PsiElement getPrevSibling() {
    ASTNode prev = getTreePrev();
    return prev == null ? null : prev.getPsi();
  }
  public boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, com.intellij.psi.ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }
  /**
   * Always throws here, whereas the IDE replaces the element in its tree and returns the inserted
   * element.
   */
  public PsiElement replace(PsiElement newElement) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
  public PsiElement getNavigationElement() { return this; }
  /**
   * This and findReferenceAt always give null here; in the IDE they return the leaf, or the
   * reference, at the offset counted from this element's start.
   */
  public PsiElement findElementAt(int offset) { return null; }
  public com.intellij.psi.PsiReference findReferenceAt(int offset) { return null; }
}
