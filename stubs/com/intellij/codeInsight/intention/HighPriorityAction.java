// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.HighPriorityAction.
package com.intellij.codeInsight.intention;

public interface HighPriorityAction {
}
