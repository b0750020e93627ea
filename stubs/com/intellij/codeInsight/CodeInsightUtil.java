// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightUtil.
package com.intellij.codeInsight;

public class CodeInsightUtil {
}
