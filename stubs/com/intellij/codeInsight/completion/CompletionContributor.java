// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionContributor.
package com.intellij.codeInsight.completion;

public class CompletionContributor {
}
