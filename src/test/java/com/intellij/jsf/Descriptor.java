package com.intellij.jsf;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The plug-in descriptor's entries, as the host reads them. */
public final class Descriptor {
  private Descriptor() {
  }

  /** The entries of the tag, in the descriptor's order. */
  public static List<Element> entries(String tag) throws Exception {
    // The descriptor is read from the classpath. If it is absent, the stream is null and the parse
    // call throws IllegalArgumentException.
    try (InputStream in = Descriptor.class.getResourceAsStream("/META-INF/plugin.xml")) {
      // Matches tags at any depth, in document order, by qualified name, since the factory is not
      // namespace-aware.
      final NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName(tag);
      final List<Element> result = new ArrayList<>();
      for (int i = 0; i < nodes.getLength(); i++) result.add((Element)nodes.item(i));
      return result;
    }
  }

  /** The entry of the tag whose attribute names the class. */
  public static Element entryOf(String tag, String attribute, Class<?> aClass) throws Exception {
    for (Element element : entries(tag)) {
      // The first matching entry wins. getAttribute returns "" for a missing attribute, so such
      // entries never match.
      if (aClass.getName().equals(element.getAttribute(attribute))) return element;
    }
    throw new AssertionError("no " + tag + " registers " + aClass.getName());
  }
}
