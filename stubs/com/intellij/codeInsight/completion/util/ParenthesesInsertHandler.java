// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.util.ParenthesesInsertHandler.
package com.intellij.codeInsight.completion.util;

public interface ParenthesesInsertHandler {
}
