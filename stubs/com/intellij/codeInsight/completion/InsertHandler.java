// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.InsertHandler.
package com.intellij.codeInsight.completion;

public abstract class InsertHandler<T> {
  public abstract void handleInsert(InsertionContext context, T item);
}
