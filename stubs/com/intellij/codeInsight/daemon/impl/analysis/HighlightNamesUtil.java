// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil.
package com.intellij.codeInsight.daemon.impl.analysis;

public class HighlightNamesUtil {
}
