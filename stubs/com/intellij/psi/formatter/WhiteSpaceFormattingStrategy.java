// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.WhiteSpaceFormattingStrategy.
package com.intellij.psi.formatter;

/** Tells the formatter which nodes of a language are white space only. */
public interface WhiteSpaceFormattingStrategy {
  boolean containsWhitespacesOnly(com.intellij.lang.ASTNode node);
}
