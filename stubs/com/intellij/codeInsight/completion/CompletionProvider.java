// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionProvider.
package com.intellij.codeInsight.completion;

public abstract class CompletionProvider<T> {
  protected abstract void addCompletions(T parameters, com.intellij.util.ProcessingContext context, CompletionResultSet result);
}
