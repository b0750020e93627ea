// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.AbstractIntentionAction.
package com.intellij.codeInsight.intention;

/** An intention whose family name is its text. */
public abstract class AbstractIntentionAction implements IntentionAction {
  public abstract String getText();

  public String getFamilyName() {
    return getText();
  }
}
