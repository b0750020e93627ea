// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionType.
package com.intellij.codeInsight.completion;

public interface CompletionType {
}
