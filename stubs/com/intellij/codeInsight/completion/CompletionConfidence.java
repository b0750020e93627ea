// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionConfidence.
package com.intellij.codeInsight.completion;

public class CompletionConfidence {

  public com.intellij.util.ThreeState shouldFocusLookup(CompletionParameters parameters) {
    return com.intellij.util.ThreeState.UNSURE;
  }
}
