// Stand-in for the host IDE (not rebuilt): com.intellij.util.text.CharArrayUtil.
package com.intellij.util.text;

public class CharArrayUtil {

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
