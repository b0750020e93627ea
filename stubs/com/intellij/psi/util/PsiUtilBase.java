// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtilBase.
package com.intellij.psi.util;

public interface PsiUtilBase {

  static com.intellij.openapi.vfs.VirtualFile getVirtualFile(com.intellij.psi.PsiElement element) {
    if (element == null) return null;
    com.intellij.psi.PsiFile file = element.getContainingFile();
    return file == null ? null : file.getVirtualFile();
  }
  /** The element itself: the stand-in makes no completion copies of files. */
  static <T extends com.intellij.psi.PsiElement> T getOriginalElement(T element, Class<? extends T> elementClass) {
    return element;
  }
  static com.intellij.psi.PsiElement[] toPsiElementArray(java.util.Collection<? extends com.intellij.psi.PsiElement> c) { return c.toArray(new com.intellij.psi.PsiElement[0]); }
}
