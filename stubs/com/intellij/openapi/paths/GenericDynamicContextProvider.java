// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.GenericDynamicContextProvider.
package com.intellij.openapi.paths;

public abstract class GenericDynamicContextProvider implements DynamicContextProvider {
  /** The offset at which the static part of a path starts inside the element. */
  public int getOffset(com.intellij.psi.PsiElement element, int initialOffset, String path) {
    // Never calls isDynamic here, unlike the IDE.
    return initialOffset;
  }

  protected abstract boolean isDynamic(com.intellij.psi.PsiElement child);
}
