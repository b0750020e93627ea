// Stand-in for the host IDE (not rebuilt): com.intellij.psi.FileViewProvider.
package com.intellij.psi;

public interface FileViewProvider {
  /**
   * Null, empty or true defaults here; the IDE's interface has implementations supply these.
   */
  default PsiManager getManager() {
    return null;
  }

  default CharSequence getContents() {
    return "";
  }
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() {
    return null;
  }

  default com.intellij.lang.Language getBaseLanguage() { return null; }

  default PsiFile getPsi(com.intellij.lang.Language target) { return null; }

  default java.util.Set<com.intellij.lang.Language> getLanguages() { return java.util.Collections.emptySet(); }
  default PsiElement findElementAt(int offset) { return findElementAt(offset, getBaseLanguage()); }
  default PsiElement findElementAt(int offset, com.intellij.lang.Language language) { PsiFile psi = getPsi(language); return psi == null ? null : psi.findElementAt(offset); }
  default boolean isPhysical() { return true; }
}
