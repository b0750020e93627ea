// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.parser.ReferenceParser.
package com.intellij.lang.java.parser;

public class ReferenceParser {
  /** A dotted name with type arguments ("a.b.C<D>"): true when one was consumed. */
  public boolean parseJavaCodeReference(com.intellij.lang.PsiBuilder builder) {
    if (builder.getTokenType() != com.intellij.psi.JavaTokenType.IDENTIFIER) return false;
    builder.advanceLexer();
    while (true) {
      if (builder.getTokenType() == com.intellij.psi.JavaTokenType.LT) {
        int depth = 0;
        do {
          if (builder.getTokenType() == com.intellij.psi.JavaTokenType.LT) depth++;
          else if (builder.getTokenType() == com.intellij.psi.JavaTokenType.GT) depth--;
          builder.advanceLexer();
        }
        while (depth > 0 && !builder.eof());
      }
      else if (builder.getTokenType() == com.intellij.psi.JavaTokenType.DOT) {
        builder.advanceLexer();
        if (builder.getTokenType() != com.intellij.psi.JavaTokenType.IDENTIFIER) return true;
        builder.advanceLexer();
      }
      else {
        return true;
      }
    }
  }
}
