// Stand-in for the host IDE (not rebuilt): com.intellij.extapi.psi.PsiFileBase.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.PsiElementBase;

/** Base of a language's file PSI: a file of one language over a view provider (no tree is built here). */
public abstract class PsiFileBase extends PsiElementBase implements PsiFile {
  private final FileViewProvider myViewProvider;
  private final Language myLanguage;

  protected PsiFileBase(FileViewProvider viewProvider, Language language) {
    myViewProvider = viewProvider;
    myLanguage = language;
  }

  public Language getLanguage() { return myLanguage; }

  public FileViewProvider getViewProvider() { return myViewProvider; }

  public PsiFile getOriginalFile() { return this; }

  public PsiFile getContainingFile() { return this; }

  public PsiDirectory getContainingDirectory() { return null; }

  public VirtualFile getVirtualFile() { return null; }

  public boolean isDirectory() { return false; }

  public String getName() { return null; }

  public PsiElement setName(String name) { throw new UnsupportedOperationException(); }

  public PsiElement findElementAt(int offset) { return null; }

  public PsiReference findReferenceAt(int offset) { return null; }
}
