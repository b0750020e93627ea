// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.IntentionAndQuickFixAction.
package com.intellij.codeInspection;

public class IntentionAndQuickFixAction {
}
