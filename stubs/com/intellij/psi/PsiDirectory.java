// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDirectory.
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
  PsiDirectory getParent();
  PsiDirectory getParentDirectory();
  PsiFile findFile(String name);
  PsiDirectory findSubdirectory(String name);
  PsiDirectory[] getSubdirectories();
  PsiFile[] getFiles();
  void checkSetName(String name) throws com.intellij.util.IncorrectOperationException;
  /**
   * Always null here.
   */
  default PsiDirectory createSubdirectory(String name) { return null; }
  default void checkCreateFile(String name) throws com.intellij.util.IncorrectOperationException { }
  /**
   * Always throws here, while the IDE creates the file.
   */
  default PsiFile createFile(String name) throws com.intellij.util.IncorrectOperationException { throw new com.intellij.util.IncorrectOperationException("cannot create " + name); }
  default void navigate(boolean requestFocus) { }
}
