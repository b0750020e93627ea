// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.providers.JspxIncludePathReferenceProvider.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

public interface JspxIncludePathReferenceProvider {
  /** The file references of an include path, from the offset in the element. */
  static FileReferenceSet getFileReferenceSet(String text, com.intellij.psi.PsiElement element, int offset, com.intellij.psi.PsiReferenceProvider provider) { return new FileReferenceSet(text, element, offset, provider, true); }
}
