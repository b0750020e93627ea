// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightActionHandler.
package com.intellij.codeInsight;

public interface CodeInsightActionHandler {
}
