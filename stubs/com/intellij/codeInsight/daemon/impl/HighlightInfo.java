// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.HighlightInfo.
package com.intellij.codeInsight.daemon.impl;

public interface HighlightInfo {
}
