// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiElementBase.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public abstract class PsiElementBase implements PsiElement {
  private final Map<Key<?>, Object> myUserData = new HashMap<>();

  @SuppressWarnings("unchecked")
  public <T> T getUserData(Key<T> key) { return (T)myUserData.get(key); }

  public <T> void putUserData(Key<T> key, T value) {
    if (value == null) myUserData.remove(key); else myUserData.put(key, value);
  }

  public Icon getIcon(int flags) { return null; }

  /**
   * A missing manager gives null here; IntelliJ throws PsiInvalidElementAccessException instead.
   */
  public Project getProject() {
    PsiManager manager = getManager();
    return manager == null ? null : manager.getProject();
  }

  public PsiElement getParent() { return null; }

  /**
   * A missing parent gives null here; IntelliJ throws PsiInvalidElementAccessException instead.
   */
  public PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getContainingFile();
  }

  public String getText() { return ""; }

  public PsiManager getManager() {
    PsiElement parent = getParent();
    return parent == null ? null : parent.getManager();
  }

  public int getTextLength() { return getText().length(); }

  public int getTextOffset() {
    TextRange range = getTextRange();
    return range == null ? 0 : range.getStartOffset();
  }

  public TextRange getTextRange() { return null; }

  /**
   * Always null here, unlike IntelliJ, which asks ResolveScopeManager for the element's scope.
   */
  public GlobalSearchScope getResolveScope() { return null; }

  public SearchScope getUseScope() { return null; }

  public PsiReference getReference() { return null; }

  public PsiReference[] getReferences() {
    PsiReference reference = getReference();
    return reference == null ? new PsiReference[0] : new PsiReference[]{reference};
  }

  public PsiElement getContext() { return getParent(); }

  public boolean isValid() { return true; }

  public ASTNode getNode() { return null; }

  public void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

  public void acceptChildren(PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) child.accept(visitor);
  }

  public PsiElement[] getChildren() { return PsiElement.EMPTY_ARRAY; }

  public PsiElement getFirstChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[0];
  }

  public Language getLanguage() { return null; }

  public PsiElement getNextSibling() { return null; }

  public PsiElement getPrevSibling() { return null; }

  public boolean processDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    return true;
  }

  public PsiElement replace(PsiElement newElement) {
    throw new UnsupportedOperationException();
  }

  public PsiElement getNavigationElement() { return this; }

  public PsiElement getLastChild() {
    PsiElement[] children = getChildren();
    return children.length == 0 ? null : children[children.length - 1];
  }

  public PsiElement findElementAt(int offset) { return null; }

  public PsiReference findReferenceAt(int offset) { return null; }
  /** The stand-in host has no editor to open: nothing to navigate to. */
  public boolean canNavigate() { return false; }
  public void navigate(boolean requestFocus) { }
  public boolean canNavigateToSource() { return canNavigate(); }
}
