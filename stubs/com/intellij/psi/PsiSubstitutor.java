// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiSubstitutor.
package com.intellij.psi;

public interface PsiSubstitutor {
  PsiSubstitutor EMPTY = new com.intellij.psi.impl.PsiSubstitutorImpl(java.util.Collections.<PsiTypeParameter, PsiType>emptyMap());
  PsiType substitute(PsiTypeParameter typeParameter);
  PsiType substitute(PsiType type);
  PsiSubstitutor put(PsiTypeParameter classParameter, PsiType mapping);
  PsiSubstitutor putAll(PsiClass parentClass, PsiType[] mappings);
  java.util.Map<PsiTypeParameter, PsiType> getSubstitutionMap();
  boolean isValid();

  com.intellij.openapi.util.Key<PsiSubstitutor> KEY = com.intellij.openapi.util.Key.create("SUBSTITUTOR");
  PsiSubstitutor putAll(PsiSubstitutor another);
}
