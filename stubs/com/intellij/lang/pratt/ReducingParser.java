// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.ReducingParser.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Consumes the token, parses further, and wraps all of the builder's results into the returned type. */
public abstract class ReducingParser extends TokenParser {
  public final boolean parseToken(PrattBuilder builder) {
    builder.advance();
    IElementType type = parseFurther(builder);
    if (type != null) builder.reduce(type);
    return true;
  }

  public abstract IElementType parseFurther(PrattBuilder builder);
}
