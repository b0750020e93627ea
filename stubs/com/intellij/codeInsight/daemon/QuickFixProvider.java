// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.QuickFixProvider.
package com.intellij.codeInsight.daemon;

public interface QuickFixProvider {
}
