// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.highlighting.HighlightErrorFilter.
package com.intellij.codeInsight.highlighting;

public class HighlightErrorFilter {
}
