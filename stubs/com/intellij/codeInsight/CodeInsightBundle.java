// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightBundle.
package com.intellij.codeInsight;

public class CodeInsightBundle {
}
