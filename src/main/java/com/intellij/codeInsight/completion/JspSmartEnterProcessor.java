/*
 * Adjusts XML smart enter for JSP directives. When the caret is in a directive attribute, the
 * closing part becomes that attribute's closing quote followed by "%>". When the caret is on a
 * directive itself, nothing is appended, and no closing tag is ever inserted for a directive.
 * Every other tag keeps the inherited XML behaviour.
 */
package com.intellij.codeInsight.completion;

import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.Nullable;

public class JspSmartEnterProcessor extends XmlSmartEnterProcessor {
  protected String getClosingPart(@Nullable XmlAttribute xmlAttribute, XmlTag tagAtCaret, final boolean emptyTag) {
    if (xmlAttribute != null) {
      final XmlTag tag = xmlAttribute.getParent();
      if (tag != null && tag instanceof JspDirective) {
        return getClosingQuote(xmlAttribute) + "%>";
      }
    }

    // A directive itself gets an empty closing part, so nothing extra is typed.
    if (tagAtCaret instanceof JspDirective) return "";
    return super.getClosingPart(xmlAttribute, tagAtCaret, emptyTag);
  }

  protected boolean shouldInsertClosingTag(@Nullable XmlAttribute xmlAttribute, XmlTag tagAtCaret) {
    if (xmlAttribute != null) {
      final XmlTag tag = xmlAttribute.getParent();
      if (tag != null && tag instanceof JspDirective) {
        return false;
      }
    }

    if (tagAtCaret instanceof JspDirective) return false;
    return super.shouldInsertClosingTag(xmlAttribute, tagAtCaret);
  }
}
