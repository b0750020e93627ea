package com.intellij.codeInsight.completion;

import com.intellij.javaee.module.Dom;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JspSmartEnterProcessorTest {
  @Test
  void directivesAreClosedWithThePercentSignAndGetNoClosingTag() {
    final JspSmartEnterProcessor processor = new JspSmartEnterProcessor();
    final JspDirective directive = Dom.of(JspDirective.class, Map.of());
    final XmlTag tag = Dom.of(XmlTag.class, Map.of());
    final XmlAttributeValue singleQuoted = Dom.of(XmlAttributeValue.class, Map.of("getText", "'UTF-8"));
    final XmlAttribute inDirective = Dom.of(XmlAttribute.class, Map.of("getParent", directive, "getValueElement", singleQuoted));
    final XmlAttribute inTag = Dom.of(XmlAttribute.class, Map.of("getParent", tag));

    // <%@ page pageEncoding='UTF-8   ->   the quote it was opened with, then %>
    assertEquals("'%>", processor.getClosingPart(inDirective, directive, false));
    assertFalse(processor.shouldInsertClosingTag(inDirective, directive));
    // a directive without an open attribute needs nothing more
    assertEquals("", processor.getClosingPart(null, directive, false));
    assertFalse(processor.shouldInsertClosingTag(null, directive));
    // ordinary tags are closed as in XML
    assertEquals("\"/>", processor.getClosingPart(inTag, tag, true));
    assertTrue(processor.shouldInsertClosingTag(inTag, tag));
  }
}
