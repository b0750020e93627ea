package com.intellij.jsp.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTagChild;
import com.intellij.xml.util.XmlStringUtil;

/**
 * Writes the XML view of a page (JSP 2.0 section 10) for tag library validators: the context's
 * root tag with its attributes, subtags and text, each tag given a jsp:id attribute that the
 * context maps back to the tag.
 */
class GenerateXmlViewVisitor {
  private final JspValidationContext myContext;

  GenerateXmlViewVisitor(JspValidationContext context) {
    myContext = context;
  }

  String getXmlView() {
    final StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    final XmlTag rootTag = myContext.getRootTag();
    if (rootTag != null) {
      // The counter is a one-element array so every recursive call shares it. Ids run 0, 1, 2 and
      // so on in document order.
      appendTag(rootTag, builder, new int[]{0});
    }
    return builder.toString();
  }

  private void appendTag(XmlTag tag, StringBuilder builder, int[] counter) {
    // The id is taken before the children are visited, so a parent always has a smaller id than
    // its subtags. For example, the root is 0, its first subtag 1, and that subtag's first subtag
    // 2.
    final String id = String.valueOf(counter[0]++);
    myContext.setElementWithId(id, tag);
    builder.append('<').append(tag.getName());
    for (XmlAttribute attribute : tag.getAttributes()) {
      builder.append(' ').append(attribute.getName()).append("=\"").append(escape(attribute.getValue())).append('"');
    }
    // jsp:id is written after the tag's own attributes, and it is written even when the tag has
    // none.
    builder.append(" jsp:id=\"").append(id).append("\">");
    for (XmlTagChild child : tag.getValue().getChildren()) {
      if (child instanceof XmlTag) {
        appendTag((XmlTag)child, builder, counter);
      }
      else if (child instanceof XmlText) {
        builder.append(escape(((XmlText)child).getValue()));
      }
    }
    builder.append("</").append(tag.getName()).append('>');
  }

  private static String escape(String text) {
    // A null value, such as an attribute without a value, is written as empty text.
    return XmlStringUtil.escapeString(StringUtil.notNullize(text));
  }
}
