// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.util.ParenthesesInsertHandler.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

/** Inserts "()" after a completed name; with parameters the caret goes between them. */
public abstract class ParenthesesInsertHandler<T extends LookupElement> {
  public static final ParenthesesInsertHandler<LookupElement> WITH_PARAMETERS = new ParenthesesInsertHandler<LookupElement>() {
    protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) { return true; }
  };
  public static final ParenthesesInsertHandler<LookupElement> NO_PARAMETERS = new ParenthesesInsertHandler<LookupElement>() {
    protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) { return false; }
  };

  protected abstract boolean placeCaretInsideParentheses(InsertionContext context, T item);

  /**
   * Always inserts "()" here, even where parentheses already follow, which the IDE's handler
   * checks for first.
   */
  public void handleInsert(InsertionContext context, T item) {
    int offset = context.getTailOffset();
    context.getDocument().insertString(offset, "()");
    context.getEditor().getCaretModel().moveToOffset(offset + (placeCaretInsideParentheses(context, item) ? 1 : 2));
  }
}
