// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.Indent.
package com.intellij.formatting;

/** The indent of a formatting block relative to its parent. */
public abstract class Indent {
  private static final Indent NONE = new Indent() { public String toString() { return "NONE"; } };
  private static final Indent NORMAL = new Indent() { public String toString() { return "NORMAL"; } };
  private static final Indent CONTINUATION = new Indent() { public String toString() { return "CONTINUATION"; } };
  private static final Indent ABSOLUTE_NONE = new Indent() { public String toString() { return "ABSOLUTE_NONE"; } };

  public static Indent getNoneIndent() { return NONE; }

  public static Indent getNormalIndent() { return NORMAL; }

  public static Indent getContinuationIndent() { return CONTINUATION; }

  public static Indent getAbsoluteNoneIndent() { return ABSOLUTE_NONE; }
}
