// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.InsertionContext.
package com.intellij.codeInsight.completion;

public interface InsertionContext {
}
