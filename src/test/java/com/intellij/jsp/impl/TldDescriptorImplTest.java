package com.intellij.jsp.impl;

import com.intellij.javaee.module.Dom;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

class TldDescriptorImplTest {
  /** A TLD element: the texts of its sub elements by name and its sub tags by name. */
  private static XmlTag tag(Map<String, String> texts, Map<String, XmlTag[]> subTags) {
    Function<Object[], Object> first = args -> texts.containsKey(args[0])
      ? Dom.of(XmlTag.class, Map.of("getValue", Dom.of(XmlTagValue.class, Map.of("getTrimmedText", texts.get(args[0]))))) : null;
    Function<Object[], Object> find = args -> subTags.getOrDefault(args[0], XmlTag.EMPTY);
    return Dom.of(XmlTag.class, Map.of("findFirstSubTag", first, "findSubTags", find));
  }

  /** The descriptor JspMetaDataContributor registers for taglib elements, as a tag directory's implicit TLD gives it. */
  @Test
  void tagFileEntriesDescribeTags() {
    XmlTag tagFile = tag(Map.of("name", "greeting", "path", "/WEB-INF/tags/greeting.tag"), Map.of());
    XmlTag tagTag = tag(Map.of("name", "out", "tag-class", "a.OutTag"), Map.of());
    XmlTag taglib = tag(Map.of("uri", "urn:jsptagdir:/WEB-INF/tags", "short-name", "tags"),
                        Map.of("tag", new XmlTag[]{tagTag}, "tag-file", new XmlTag[]{tagFile}));
    TldDescriptorImpl descriptor = new TldDescriptorImpl();
    descriptor.init(taglib);

    assertInstanceOf(TldTagFileDescriptor.class, descriptor.getElementDescriptor("greeting"));
    assertEquals("greeting", descriptor.getElementDescriptor("greeting").getName());
    assertInstanceOf(TldTagDescriptor.class, descriptor.getElementDescriptor("out"));
    assertEquals(2, descriptor.getRootElementsDescriptors(null).length);
  }
}
