package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.psi.tree.IElementType;

/**
 * A condition a lexer tracks over the tokens it sees; its state is saved and restored with the lexer's.
 */
public interface TokenCondition {
  boolean isConditionFulfilled();

  /**
   * Together with setState, this lets the lexer save the condition with its own state and restore
   * it.
   */
  int getState();

  void setState(int state);

  /** Sees the next token; true when the token changed the condition. */
  boolean accept(IElementType type, CharSequence seq);
}
