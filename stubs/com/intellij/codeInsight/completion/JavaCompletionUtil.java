// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.JavaCompletionUtil.
package com.intellij.codeInsight.completion;

public class JavaCompletionUtil {

  /** The type with wildcards replaced by their bounds; the stand-in's types have no wildcards. */
  public static com.intellij.psi.PsiType eliminateWildcards(com.intellij.psi.PsiType type) {
    return type;
  }
}
