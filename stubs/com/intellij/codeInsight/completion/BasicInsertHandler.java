// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.BasicInsertHandler.
package com.intellij.codeInsight.completion;

/** Inserts the lookup string as it is (the completion engine has put it in already). */
public class BasicInsertHandler<T extends com.intellij.codeInsight.lookup.LookupElement> extends InsertHandler<T> {
  public void handleInsert(InsertionContext context, T item) {
  }
}
