// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionService.
package com.intellij.codeInsight.completion;

public interface CompletionService {
}
