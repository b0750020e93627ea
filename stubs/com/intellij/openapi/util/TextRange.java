// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.TextRange.
package com.intellij.openapi.util;

public class TextRange implements Segment {
  private final int myStartOffset;
  private final int myEndOffset;

  /**
   * This stub accepts any offsets, negative or reversed ones too, unlike the IDE's TextRange,
   * which checks that 0 <= start <= end.
   */
  public TextRange(int startOffset, int endOffset) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }

  public static TextRange create(int startOffset, int endOffset) { return new TextRange(startOffset, endOffset); }

  public int getStartOffset() { return myStartOffset; }

  public int getEndOffset() { return myEndOffset; }

  public int getLength() { return myEndOffset - myStartOffset; }

  public boolean contains(int offset) { return myStartOffset <= offset && offset < myEndOffset; }

  public String substring(String text) { return text.substring(myStartOffset, myEndOffset); }

  public TextRange shiftRight(int delta) { return new TextRange(myStartOffset + delta, myEndOffset + delta); }

  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).myStartOffset == myStartOffset && ((TextRange)o).myEndOffset == myEndOffset;
  }

  public int hashCode() { return myStartOffset * 31 + myEndOffset; }

  public String toString() { return "(" + myStartOffset + "," + myEndOffset + ")"; }
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  public boolean isEmpty() { return myStartOffset >= myEndOffset; }
  public boolean contains(TextRange range) { return containsRange(range.getStartOffset(), range.getEndOffset()); }
  public boolean intersects(TextRange range) { return myStartOffset <= range.getEndOffset() && range.getStartOffset() <= myEndOffset; }
  public boolean containsRange(int startOffset, int endOffset) { return myStartOffset <= startOffset && endOffset <= myEndOffset; }
}
