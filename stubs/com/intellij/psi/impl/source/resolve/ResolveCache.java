// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.ResolveCache.
package com.intellij.psi.impl.source.resolve;

public interface ResolveCache {

  interface PolyVariantResolver<T extends com.intellij.psi.PsiPolyVariantReference> {
    com.intellij.psi.ResolveResult[] resolve(T t, boolean incompleteCode);
  }

  /** The stand-in caches nothing: each request resolves afresh. */
  static ResolveCache getInstance(com.intellij.openapi.project.Project project) {
    return new ResolveCache() {};
  }

  default <T extends com.intellij.psi.PsiPolyVariantReference> com.intellij.psi.ResolveResult[] resolveWithCaching(T ref, PolyVariantResolver<T> resolver, boolean needToPreventRecursion, boolean incompleteCode) {
    return resolver.resolve(ref, incompleteCode);
  }
}
