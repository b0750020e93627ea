// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.StatementParser.
package com.intellij.lang.java.parser;

public class StatementParser {
  /** The stand-in host has no Java parser: no statement is parsed. */
  public com.intellij.lang.PsiBuilder.Marker parseStatement(com.intellij.lang.PsiBuilder builder) {
    return null;
  }
}
