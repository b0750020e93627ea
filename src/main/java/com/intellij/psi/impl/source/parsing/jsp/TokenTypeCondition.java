/*
 * Tracks whether the last token seen was of one activating type, as a one-bit state that can be
 * saved and restored as 0 or 1. Equality and hash depend only on the activating type, not on the
 * trigger.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.psi.tree.IElementType;

public class TokenTypeCondition implements TokenCondition {
  private final IElementType myActivateType;
  private boolean myTrigger = false;

  public TokenTypeCondition(IElementType activateType) {
    myActivateType = activateType;
  }

  public boolean isConditionFulfilled() {
    return myTrigger;
  }

  public int getState() {
    return myTrigger?1:0;
  }

  public void setState(int state) {
    if (state>0) myTrigger = true;
    else myTrigger = false;
  }

  public boolean accept(IElementType type, CharSequence seq) {
    // Sets the trigger to whether this token has the activating type, and returns true only when
    // that flips it. With activating type A, the tokens A, A, B return true, false, true.
    boolean stateChanged = (myTrigger!=(myTrigger=(type==myActivateType)));
    return stateChanged; // accepts only the token which triggered a transition
  }

  public int hashCode() {
    return myActivateType.hashCode();
  }

  public boolean equals(Object obj) {
    if (!(obj instanceof TokenTypeCondition))
      return false;
    TokenTypeCondition tokenTypeCondition = (TokenTypeCondition)obj;
    return tokenTypeCondition.myActivateType.equals(myActivateType);
  }
}
