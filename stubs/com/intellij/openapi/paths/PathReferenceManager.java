// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.paths.PathReferenceManager.
package com.intellij.openapi.paths;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Path references of an element: the stand-in host has no providers of its own, so only the
 * providers the caller hands in are asked.
 */
public abstract class PathReferenceManager {
  private static final PathReferenceManager ourInstance = new PathReferenceManager() {
  };

  public static PathReferenceManager getInstance() {
    return ourInstance;
  }

  public PsiReference[] createReferences(PsiElement psiElement, boolean soft, PathReferenceProvider... additionalProviders) {
    return createCustomReferences(psiElement, soft, additionalProviders);
  }

  public PsiReference[] createCustomReferences(PsiElement psiElement, boolean soft, PathReferenceProvider... providers) {
    final List<PsiReference> references = new ArrayList<PsiReference>();
    for (PathReferenceProvider provider : providers) {
      provider.createReferences(psiElement, references, soft);
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }

  public PathReference getPathReference(String path, com.intellij.openapi.module.Module module, PsiElement element, PathReferenceProvider... additionalProviders) {
    for (PathReferenceProvider provider : additionalProviders) {
      final PathReference reference = provider.getPathReference(path, element);
      if (reference != null) return reference;
    }
    return null;
  }
}
