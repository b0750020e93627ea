// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattParser.
package com.intellij.lang.pratt;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

public class PrattParser implements PsiParser {
  public ASTNode parse(IElementType root, PsiBuilder builder) {
    PsiBuilder.Marker rootMarker = builder.mark();
    parse(new PrattBuilderImpl(builder));
    rootMarker.done(root);
    return builder.getTreeBuilt();
  }

  /** Parses everything; a token no parser takes is reported and skipped. */
  protected void parse(PrattBuilderImpl builder) {
    while (!builder.isEof()) {
      builder.parse();
      if (!builder.isEof()) {
        builder.error("Unexpected " + builder.getTokenType());
        builder.advance();
      }
    }
  }
}
