// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionConfidence.
package com.intellij.codeInsight.completion;

public class CompletionConfidence {
}
