// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.XmlTagUtil.
package com.intellij.xml.util;

public class XmlTagUtil {
  /** The range of the tag's text value, without surrounding white space, relative to the tag. */
  public static com.intellij.openapi.util.TextRange getTrimmedValueRange(com.intellij.psi.xml.XmlTag tag) {
    com.intellij.psi.xml.XmlTagValue value = tag.getValue();
    String text = value.getText();
    com.intellij.openapi.util.TextRange range = value.getTextRange();
    int start = 0, end = text.length();
    while (start < end && Character.isWhitespace(text.charAt(start))) start++;
    while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
    int offset = range.getStartOffset() - tag.getTextRange().getStartOffset();
    return new com.intellij.openapi.util.TextRange(offset + start, offset + end);
  }
}
