// Stand-in for the host IDE (not rebuilt): com.intellij.util.text.CharArrayUtil.
package com.intellij.util.text;

public class CharArrayUtil {
  /** The first offset of the pattern in the buffer between start and end, or -1. */
  public static int indexOf(CharSequence buffer, String pattern, int fromIndex, int toIndex) {
    final int last = toIndex - pattern.length();
    for (int i = Math.max(fromIndex, 0); i <= last; i++) {
      if (buffer.subSequence(i, i + pattern.length()).toString().equals(pattern)) return i;
    }
    return -1;
  }

  /** The offset moved back over the given characters: the first offset at or before it whose char is not one of them (-1 if none). */
  public static int shiftBackward(CharSequence buffer, int offset, String chars) {
    if (offset >= buffer.length()) return offset;
    while (offset >= 0 && chars.indexOf(buffer.charAt(offset)) >= 0) offset--;
    return offset;
  }

  public static int shiftForward(CharSequence buffer, int offset, String chars) {
    while (offset < buffer.length() && chars.indexOf(buffer.charAt(offset)) >= 0) offset++;
    return offset;
  }
  public static java.io.Reader readerFromCharSequence(CharSequence text) { return new java.io.StringReader(text.toString()); }
}
