// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattParsingUtil.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;

import java.util.Arrays;

public class PrattParsingUtil {
  /** Skips to the first of {@code types} and consumes it; false at end of input. */
  public static boolean searchFor(PrattBuilder builder, IElementType... types) {
    return searchFor(builder, true, types);
  }

  /**
   * Skips tokens up to the first of {@code types}, reporting an error where the skipping starts,
   * and consumes it if {@code consume}; false if the input ends first.
   */
  public static boolean searchFor(PrattBuilder builder, boolean consume, IElementType... types) {
    boolean reported = false;
    while (!builder.isEof() && !Arrays.asList(types).contains(builder.getTokenType())) {
      if (!reported) {
        builder.error(expectedText(builder, types[0]));
        reported = true;
      }
      builder.advance();
    }
    if (builder.isEof()) return false;
    if (consume) builder.advance();
    return true;
  }

  /** Parses an expression at the priority if one is there; no error if not. */
  public static IElementType parseOption(PrattBuilder builder, int priority) {
    return builder.createChildBuilder(priority).parse();
  }

  static String expectedText(PrattBuilder builder, IElementType type) {
    return type instanceof PrattTokenType ? ((PrattTokenType)type).getExpectedText(builder) : type + " expected";
  }
}
