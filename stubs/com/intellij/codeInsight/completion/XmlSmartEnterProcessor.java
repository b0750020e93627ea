// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.XmlSmartEnterProcessor.
package com.intellij.codeInsight.completion;

import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

/** Closes the tag (and its unfinished attribute value) at the caret. */
public class XmlSmartEnterProcessor extends com.intellij.lang.SmartEnterProcessor {
  /** The stand-in host has no editor actions to run: nothing is done. */
  public boolean process(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile psiFile) {
    return false;
  }

  /** The text closing the tag at the caret: the attribute's quote when an attribute is open, then "/>" or ">". */
  protected String getClosingPart(XmlAttribute xmlAttribute, XmlTag tagAtCaret, boolean emptyTag) {
    return (xmlAttribute != null ? getClosingQuote(xmlAttribute) : "") + (emptyTag ? "/>" : ">");
  }

  protected boolean shouldInsertClosingTag(XmlAttribute xmlAttribute, XmlTag tagAtCaret) {
    return true;
  }

  /** The quote the attribute's value was opened with; a double quote when it has none. */
  protected static String getClosingQuote(XmlAttribute attribute) {
    final com.intellij.psi.xml.XmlAttributeValue value = attribute.getValueElement();
    final String text = value == null ? null : value.getText();
    return text != null && text.startsWith("'") ? "'" : "\"";
  }
}
