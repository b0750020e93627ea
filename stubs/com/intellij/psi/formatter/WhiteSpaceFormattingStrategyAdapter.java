// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.WhiteSpaceFormattingStrategyAdapter.
package com.intellij.psi.formatter;

public class WhiteSpaceFormattingStrategyAdapter implements WhiteSpaceFormattingStrategy {
  public boolean containsWhitespacesOnly(com.intellij.lang.ASTNode node) {
    return false;
  }
}
