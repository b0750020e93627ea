// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionUtil.
package com.intellij.codeInsight.completion;

public class CompletionUtil {
  /**
   * Gives the element itself, without the host's mapping from the completion copy to the original.
   */
  public static <T extends com.intellij.psi.PsiElement> T getOriginalOrSelf(T element) {
    return element;
  }
  public static <T extends com.intellij.psi.PsiElement> T getOriginalElement(T element) {
    return element;
  }
}
