// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.PsiElementBaseIntentionAction.
package com.intellij.codeInsight.intention;

public class PsiElementBaseIntentionAction {
}
