// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages.
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

public class EjbHighlightingMessages {
}
