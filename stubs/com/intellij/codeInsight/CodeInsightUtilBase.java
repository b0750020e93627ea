// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightUtilBase.
package com.intellij.codeInsight;

public interface CodeInsightUtilBase {
}
