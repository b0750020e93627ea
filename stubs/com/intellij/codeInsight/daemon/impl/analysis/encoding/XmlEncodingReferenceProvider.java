// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReferenceProvider.
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.xml.XmlAttributeValue;

/** References from encoding attributes to charsets. */
public abstract class XmlEncodingReferenceProvider extends PsiReferenceProvider {
  private static final String CHARSET_PREFIX = "charset=";

  /** The value's range inside the attribute value element (without the quotes). */
  protected static TextRange xmlAttributeValueRange(XmlAttributeValue xmlAttributeValue) {
    TextRange range = xmlAttributeValue.getValueTextRange();
    int start = xmlAttributeValue.getTextRange().getStartOffset();
    return new TextRange(range.getStartOffset() - start, range.getEndOffset() - start);
  }

  /** The charset named by a content type value ("text/html; charset=UTF-8"), if any. */
  public static PsiReference[] extractFromContentAttribute(XmlAttributeValue value) {
    String text = value.getValue();
    int start = text.indexOf(CHARSET_PREFIX);
    if (start == -1) return PsiReference.EMPTY_ARRAY;
    start += CHARSET_PREFIX.length();
    int end = text.indexOf(';', start);
    if (end == -1) end = text.length();
    String charsetName = text.substring(start, end).trim();
    TextRange valueRange = xmlAttributeValueRange(value);
    int offset = valueRange.getStartOffset() + text.indexOf(charsetName, start);
    return new PsiReference[]{new XmlEncodingReference(value, charsetName, new TextRange(offset, offset + charsetName.length()), 0)};
  }
}
