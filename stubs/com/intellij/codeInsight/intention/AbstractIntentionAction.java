// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.AbstractIntentionAction.
package com.intellij.codeInsight.intention;

public class AbstractIntentionAction {
}
