// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.ExpressionParser.
package com.intellij.lang.java.parser;

public class ExpressionParser {
  /** The stand-in host has no Java parser: no expression is parsed. */
  public com.intellij.lang.PsiBuilder.Marker parse(com.intellij.lang.PsiBuilder builder) {
    return null;
  }
}
