// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.IntentionAction.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
}
