// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.HighlightDisplayKey.
package com.intellij.codeInsight.daemon;

public interface HighlightDisplayKey {
}
