package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.xml.XmlTag;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of JSP markup (template text, scriptlet delimiters) as a leaf of the page's Java view; it keeps the JSP token type.
 */
public class JspOuterLanguageElement extends LeafPsiElement implements OuterLanguageElement {
  public JspOuterLanguageElement(IElementType type, CharSequence text) {
    super(type, text);
  }

  /** The page's include directives that lie inside this piece of markup. */
  public XmlTag[] getIncludeDirectivesInScope() {
    final JspFile jspFile = JspPsiUtil.getJspFile(this);
    final TextRange range = getTextRange();
    // No JSP file or no text range: the result is empty.
    if (jspFile == null || range == null) return XmlTag.EMPTY;
    final List<XmlTag> result = new ArrayList<XmlTag>();
    // Only the page's own include directives count, not those of included files.
    for (XmlTag tag : jspFile.getDirectiveTags(JspDirectiveKind.INCLUDE, false)) {
      // A directive must lie wholly inside this element; one that only overlaps is left out.
      if (tag.getTextRange() != null && range.contains(tag.getTextRange())) result.add(tag);
    }
    return result.toArray(XmlTag.EMPTY);
  }
}
