// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElement.
package com.intellij.psi;

public interface PsiElement extends com.intellij.openapi.util.UserDataHolder, com.intellij.openapi.util.Iconable {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];
  com.intellij.openapi.project.Project getProject();
  PsiElement getParent();
  PsiFile getContainingFile();
  String getText();
  PsiManager getManager();
  int getTextLength();
  int getTextOffset();
  com.intellij.openapi.util.TextRange getTextRange();
  com.intellij.psi.search.GlobalSearchScope getResolveScope();
  com.intellij.psi.search.SearchScope getUseScope();
  PsiReference getReference();
  PsiReference[] getReferences();
  PsiElement getContext();
  boolean isValid();
  com.intellij.lang.ASTNode getNode();
  void accept(PsiElementVisitor visitor);
  void acceptChildren(PsiElementVisitor visitor);
  PsiElement[] getChildren();
  PsiElement getFirstChild();
  com.intellij.lang.Language getLanguage();
  PsiElement getNextSibling();
  PsiElement getPrevSibling();
  boolean processDeclarations(com.intellij.psi.scope.PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place);
  PsiElement replace(PsiElement newElement) throws com.intellij.util.IncorrectOperationException;
  PsiElement getNavigationElement();
  PsiElement getLastChild();
  PsiElement findElementAt(int offset);
  PsiReference findReferenceAt(int offset);

  default int getStartOffsetInParent() {
    PsiElement parent = getParent();
    return parent == null || getTextRange() == null || parent.getTextRange() == null ? 0 : getTextRange().getStartOffset() - parent.getTextRange().getStartOffset();
  }

  default boolean isPhysical() { return true; }

  default boolean textContains(char c) {
    String text = getText();
    return text != null && text.indexOf(c) >= 0;
  }
  /**
   * Tree edits here do nothing or return null, whereas the IDE changes the tree.
   */
  default void delete() { }
  default PsiElement addRange(PsiElement first, PsiElement last) { return null; }
  default void deleteChildRange(PsiElement first, PsiElement last) { }
  default PsiElement add(PsiElement element) { return null; }
  default PsiElement addAfter(PsiElement element, PsiElement anchor) { return null; }
  /**
   * Null here; the IDE returns a detached copy.
   */
  default PsiElement copy() { return null; }

  default boolean isEquivalentTo(PsiElement another) { return this == another; }
  default PsiElement getOriginalElement() { return this; }

  /** The stand-in's PSI is not writable. */
  default PsiElement addBefore(PsiElement element, PsiElement anchor) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("The stand-in's PSI is not writable");
  }
  default boolean isWritable() { return true; }
  default boolean textMatches(CharSequence text) { return text.toString().equals(getText()); }
  default boolean textMatches(PsiElement element) { return java.util.Objects.equals(getText(), element.getText()); }
  default char[] textToCharArray() { final String text = getText(); return text == null ? new char[0] : text.toCharArray(); }
}
