// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.CheckUtil.
package com.intellij.psi.impl;

public class CheckUtil {

  /** The stand-in's files are all writable. */
  public static void checkWritable(com.intellij.psi.PsiElement element) throws com.intellij.util.IncorrectOperationException {
  }
  public static void checkDelete(com.intellij.openapi.vfs.VirtualFile file) throws com.intellij.util.IncorrectOperationException { if (!file.isWritable()) throw new com.intellij.util.IncorrectOperationException("cannot delete read-only file " + file.getPresentableUrl()); }
}
