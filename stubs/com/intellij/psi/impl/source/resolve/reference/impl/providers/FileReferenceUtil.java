// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceUtil.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public class FileReferenceUtil {
  /** The file the value's last file reference resolves to; the stand-in host resolves none. */
  public static com.intellij.psi.PsiFile findFile(com.intellij.psi.PsiElement value) { return null; }
}
