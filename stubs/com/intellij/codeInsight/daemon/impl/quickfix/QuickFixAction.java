// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.QuickFixAction.
package com.intellij.codeInsight.daemon.impl.quickfix;

public interface QuickFixAction {
  /**
   * Registers nothing here; the host attaches the action to the info's quick fixes.
   */
  static void registerQuickFixAction(com.intellij.codeInsight.daemon.impl.HighlightInfo info, com.intellij.codeInsight.intention.IntentionAction action) { }
}
