// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.QuickFixActionRegistrar.
package com.intellij.codeInsight.daemon;

public interface QuickFixActionRegistrar {
  void register(com.intellij.codeInsight.intention.IntentionAction action);
}
