// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiCodeFragmentImpl.
package com.intellij.psi.impl.source;

public class PsiCodeFragmentImpl extends PsiFileImpl {
  private final String myName;
  private final CharSequence myText;

  public PsiCodeFragmentImpl(com.intellij.openapi.project.Project project, Object contentElementType, boolean isPhysical, String name, CharSequence text) {
    myName = name;
    myText = text;
  }

  public String getName() { return myName; }
  public String getText() { return myText == null ? "" : myText.toString(); }
  public com.intellij.openapi.fileTypes.FileType getFileType() { return null; }
  public com.intellij.psi.FileViewProvider getViewProvider() { return null; }
  public com.intellij.psi.PsiFile getOriginalFile() { return this; }
  public com.intellij.psi.PsiDirectory getContainingDirectory() { return null; }
  /**
   * No tree is built here, so no element or reference is found at any offset, whereas the IDE
   * finds the leaf there.
   */
  public com.intellij.psi.PsiElement findElementAt(int offset) { return null; }
  public com.intellij.psi.PsiReference findReferenceAt(int offset) { return null; }
  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() { return null; }
  public boolean isDirectory() { return false; }
  public com.intellij.psi.PsiElement setName(String name) { throw new com.intellij.util.IncorrectOperationException("code fragment"); }
}
