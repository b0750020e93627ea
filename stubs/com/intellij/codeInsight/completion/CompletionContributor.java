// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionContributor.
package com.intellij.codeInsight.completion;

public class CompletionContributor {
  /** Providers are kept in order; the stand-in host never runs completion itself. */
  private final java.util.List<Object[]> myProviders = new java.util.ArrayList<>();

  public void extend(CompletionType type, com.intellij.patterns.ElementPattern<? extends com.intellij.psi.PsiElement> place, CompletionProvider<CompletionParameters> provider) {
    myProviders.add(new Object[]{type, place, provider});
  }

  public void beforeCompletion(CompletionInitializationContext context) {
  }

  /** The keyboard shortcut of an action; the stand-in has no keymap. */
  protected static String getActionShortcut(String actionId) {
    return null;
  }
}
