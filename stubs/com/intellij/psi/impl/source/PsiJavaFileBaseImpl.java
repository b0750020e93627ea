// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiJavaFileBaseImpl.
package com.intellij.psi.impl.source;

public class PsiJavaFileBaseImpl extends PsiFileImpl implements com.intellij.psi.PsiJavaFile {
  private final com.intellij.psi.FileViewProvider myViewProvider;

  public PsiJavaFileBaseImpl(com.intellij.psi.tree.IElementType elementType, com.intellij.psi.tree.IElementType contentElementType,
                                com.intellij.psi.FileViewProvider viewProvider) {
    myViewProvider = viewProvider;
    setContentElementType(contentElementType);
  }

  public com.intellij.psi.FileViewProvider getViewProvider() {
    return myViewProvider;
  }

  public com.intellij.psi.PsiManager getManager() {
    return myViewProvider == null ? null : myViewProvider.getManager();
  }

  public String getText() {
    return myViewProvider == null ? "" : myViewProvider.getContents().toString();
  }

  public com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return myViewProvider == null ? null : myViewProvider.getVirtualFile();
  }

  /** The stand-in parses no Java: the file has no import list. */
  public com.intellij.psi.PsiImportList getImportList() {
    return null;
  }

  /** The stand-in parses no Java: the file's package is the default one. */
  public String getPackageName() {
    return "";
  }

  /**
   * Always empty, even for a file that declares classes, whereas the IDE returns the file's
   * top-level classes.
   */
  public com.intellij.psi.PsiClass[] getClasses() {
    return com.intellij.psi.PsiClass.EMPTY_ARRAY;
  }
  public com.intellij.openapi.fileTypes.FileType getFileType() { return null; }
  public com.intellij.psi.PsiFile getOriginalFile() { return null; }
  public com.intellij.psi.PsiDirectory getContainingDirectory() { return null; }
  public boolean isDirectory() { return false; }
  /**
   * Null here rather than the file's name, and setName renames nothing and returns null.
   */
  public java.lang.String getName() { return null; }
  public com.intellij.psi.PsiElement setName(java.lang.String p0) { return null; }
}
