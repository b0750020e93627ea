// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.search.MethodTextOccurrenceProcessor.
package com.intellij.psi.impl.search;

/**
 * Keeps only the methods: the class and the strict-signature flag are ignored here, whereas the
 * IDE uses them when matching occurrences.
 */
public class MethodTextOccurrenceProcessor extends com.intellij.psi.search.RequestResultProcessor {

  private final com.intellij.psi.PsiMethod[] myMethods;

  public MethodTextOccurrenceProcessor(com.intellij.psi.PsiClass aClass, boolean strictSignatureSearch, com.intellij.psi.PsiMethod... methods) {
    myMethods = methods;
  }
}
