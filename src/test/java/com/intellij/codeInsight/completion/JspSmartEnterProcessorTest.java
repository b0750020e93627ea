package com.intellij.codeInsight.completion;

import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class JspSmartEnterProcessorTest {
  @SuppressWarnings("unchecked")
  private static <T> T fake(Class<T> type, Map<String, Object> answers) {
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) ->
      answers.containsKey(method.getName()) ? answers.get(method.getName()) : method.getReturnType() == boolean.class ? Boolean.FALSE : null);
  }

  @Test
  void directivesAreClosedWithThePercentSignAndGetNoClosingTag() {
    final JspSmartEnterProcessor processor = new JspSmartEnterProcessor();
    final JspDirective directive = fake(JspDirective.class, Map.of());
    final XmlTag tag = fake(XmlTag.class, Map.of());
    final XmlAttributeValue singleQuoted = fake(XmlAttributeValue.class, Map.of("getText", "'UTF-8"));
    final XmlAttribute inDirective = fake(XmlAttribute.class, Map.of("getParent", directive, "getValueElement", singleQuoted));
    final XmlAttribute inTag = fake(XmlAttribute.class, Map.of("getParent", tag));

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
