// Stand-in for the host IDE (not rebuilt): com.intellij.extapi.psi.PsiFileBase.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.PsiElementBase;

import java.util.ArrayList;
import java.util.List;

/** Base of a language's file PSI: a file of one language over a view provider, its tree parsed from the provider's text. */
public abstract class PsiFileBase extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;
  private ASTNode myTree;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  public Language getLanguage() { return myLanguage; }

  public FileViewProvider getViewProvider() { return myViewProvider; }

  public PsiFile getOriginalFile() { return this; }

  public PsiFile getContainingFile() { return this; }

  /**
   * Always null here, so getParent is null too; the IDE gives the directory that holds the file.
   */
  public PsiDirectory getContainingDirectory() { return null; }

  public VirtualFile getVirtualFile() { return myViewProvider.getVirtualFile(); }

  public boolean isDirectory() { return false; }

  public String getName() { return myViewProvider.getVirtualFile().getName(); }

  /**
   * Renaming always throws here; the IDE renames the file.
   */
  public PsiElement setName(String name) { throw new UnsupportedOperationException(); }

  public PsiManager getManager() { return myViewProvider.getManager(); }

  /** The file's tree, parsed from the view provider's text by the language's parser definition on first use. */
  public ASTNode getNode() {
    if (myTree == null) {
      ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(myLanguage);
      if (definition != null) myTree = PsiBuilderImpl.parseFile(this, definition, myViewProvider.getContents());
    }
    return myTree;
  }

  public String getText() {
    ASTNode node = getNode();
    return node == null ? myViewProvider.getContents().toString() : node.getText();
  }

  public TextRange getTextRange() { return new TextRange(0, getTextLength()); }

  public PsiElement getFirstChild() {
    ASTNode node = getNode();
    ASTNode child = node == null ? null : node.getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  public PsiElement[] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) children.add(child);
    return children.toArray(PsiElement.EMPTY_ARRAY);
  }

  /** The deepest element (a token) whose range holds the offset. */
  public PsiElement findElementAt(int offset) {
    PsiElement found = null;
    for (PsiElement element = getFirstChild(); element != null; ) {
      TextRange range = element.getTextRange();
      if (range.getStartOffset() <= offset && offset < range.getEndOffset()) {
        found = element;
        element = element.getFirstChild();
      }
      else {
        element = element.getNextSibling();
      }
    }
    return found;
  }

  public PsiReference findReferenceAt(int offset) {
    for (PsiElement element = findElementAt(offset); element != null && element != this; element = element.getParent()) {
      PsiReference reference = element.getReference();
      if (reference != null) return reference;
    }
    return null;
  }
  public PsiDirectory getParent() { return getContainingDirectory(); }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child : getChildren()) if (aClass.isInstance(child)) return aClass.cast(child);
    return null;
  }
}
