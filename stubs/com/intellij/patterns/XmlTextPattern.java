// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.XmlTextPattern.
package com.intellij.patterns;

import com.intellij.psi.xml.XmlText;

/**
 * Patterns of XML text.
 */
public class XmlTextPattern extends PsiElementPattern<XmlText, XmlTextPattern> {
  protected XmlTextPattern() {
    super(XmlText.class);
  }

  /** The text has at least one character. */
  public XmlTextPattern notEmpty() {
    return with((o, c) -> ((XmlText)o).getTextLength() > 0);
  }
}
