// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.TokenParser.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

/** Parses the construct that starts at the builder's current token; false means "not mine". */
public abstract class TokenParser {
  public abstract boolean parseToken(PrattBuilder builder);

  /** Consumes the operator, parses the right side at {@code rightPriority} and reduces to {@code type}. */
  public static TokenParser infix(final int rightPriority, final IElementType type, final String expectedMessage) {
    return new ReducingParser() {
      public IElementType parseFurther(PrattBuilder builder) {
        builder.createChildBuilder(rightPriority, expectedMessage).parse();
        return type;
      }
    };
  }

  public static TokenParser infix(int rightPriority, IElementType type) {
    return infix(rightPriority, type, null);
  }

  /** Consumes the token and reduces to {@code type}. */
  public static TokenParser postfix(final IElementType type) {
    return new ReducingParser() {
      public IElementType parseFurther(PrattBuilder builder) {
        return type;
      }
    };
  }
}
