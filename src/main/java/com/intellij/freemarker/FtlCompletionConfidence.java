/*
 * Tells code completion to preselect the lookup when the caret sits right after the opening token
 * of a start or end directive, where a directive name is expected. Everywhere else it returns
 * UNSURE, which leaves the choice to other confidence providers and the defaults.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.completion.CompletionConfidence;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ThreeState;

import org.jetbrains.annotations.NotNull;

import static com.intellij.freemarker.psi.FtlElementTypes.END_DIRECTIVE_START;
import static com.intellij.freemarker.psi.FtlElementTypes.START_DIRECTIVE_START;
import static com.intellij.patterns.PlatformPatterns.psiElement;
import static com.intellij.patterns.StandardPatterns.or;

public class FtlCompletionConfidence extends CompletionConfidence {

  @NotNull
  @Override
  public ThreeState shouldFocusLookup(@NotNull CompletionParameters parameters) {
    PsiElementPattern.Capture<PsiElement> directiveName = psiElement().afterLeaf(or(
        psiElement(START_DIRECTIVE_START),
        psiElement(END_DIRECTIVE_START)));
    
    if (directiveName.accepts(parameters.getPosition())) {
      return ThreeState.YES;
    }
    return ThreeState.UNSURE;
  }
}
