// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.DynamicContextProvider.
package com.intellij.openapi.paths;

/** Tells the path references where the static part of a path with dynamic parts starts. */
public interface DynamicContextProvider {
  int getOffset(com.intellij.psi.PsiElement element, int offset, String elementText);
}
