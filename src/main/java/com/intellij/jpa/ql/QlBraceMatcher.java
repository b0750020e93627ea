/*
 * Tells the editor which query tokens pair up: parentheses, curly braces and square brackets, all
 * marked non-structural. An opening brace is allowed before any token.
 */
package com.intellij.jpa.ql;

import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.jpa.ql.QlTypes.*;

public class QlBraceMatcher implements PairedBraceMatcher {

  private static final BracePair[] PAIRS = new BracePair[] {
      new BracePair(QL_LEFT_PAREN, QL_RIGHT_PAREN, false),
      new BracePair(QL_LEFT_BRACE, QL_RIGHT_BRACE, false),
      new BracePair(QL_LEFT_BRACKET, QL_RIGHT_BRACKET, false)
  };

  public BracePair[] getPairs() {
    return PAIRS;
  }

  public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
    return true;
  }

  /**
   * The matched construct is taken to start at the opening brace itself, so no text before it
   * counts as part of the block.
   */
  public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
    return openingBraceOffset;
  }

}
