/*
 * Builds one unmodifiable set of attribute-provider descriptions from any number of XML
 * descriptors. getAttributes opens each URL, and readChildren parses it with JDOM and returns the
 * root's children. Each child becomes an AttrValueBean that stores that element's XML attributes
 * by name. AttrValueBean compares by its whole attribute map, so identical entries in one or
 * several descriptors end up as a single member of the set.
 */
package com.intellij.jsf.references.libraries.beans;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads a component library's attribute reference providers from its descriptors: every child
 * element of a descriptor's root is one provider, described by its XML attributes (namespace, tag,
 * attr, provider and data: see XmlAttrValueReferenceProviderBeanInfo). A descriptor
 * that is missing (null URL) contributes nothing.
 */
public class JsfLoadHelper {
  /**
   * Private constructor: the class offers static methods only.
   */
  private JsfLoadHelper() {
  }

  public static Set<XmlAttrValueReferenceProviderBeanInfo> getAttributes(URL... descriptors) {
    final Set<XmlAttrValueReferenceProviderBeanInfo> result = new HashSet<XmlAttrValueReferenceProviderBeanInfo>();
    for (URL descriptor : descriptors) {
      if (descriptor == null) continue;
      for (Element element : readChildren(descriptor)) {
        result.add(new AttrValueBean(element));
      }
    }
    // Callers get a view they cannot change; calling with no URLs gives an empty set.
    return Collections.unmodifiableSet(result);
  }

  /**
   * JDOM's getChildren and getAttributes come back as raw lists here, so assigning the children to
   * List<Element> needs the unchecked suppression.
   */
  @SuppressWarnings("unchecked")
  private static List<Element> readChildren(URL descriptor) {
    // try-with-resources closes the stream whether parsing succeeds or throws.
    try (InputStream stream = descriptor.openStream()) {
      final Document document = new SAXBuilder().build(stream);
      return document.getRootElement().getChildren();
    }
    catch (IOException | JDOMException e) {
      // One unreadable or malformed descriptor fails the whole getAttributes call with an
      // unchecked exception that keeps the cause; it is not skipped.
      throw new IllegalStateException("cannot read " + descriptor, e);
    }
  }

  private static class AttrValueBean implements XmlAttrValueReferenceProviderBeanInfo {
    /**
     * Maps each XML attribute name to its value; a getter whose key the element lacks returns
     * null.
     */
    private final Map<String, String> myProperties = new HashMap<String, String>();

    AttrValueBean(Element element) {
      // Attributes arrive as raw objects and are cast one by one; well-formed XML allows no
      // repeated attribute name, so each key is set once.
      for (Object attribute : element.getAttributes()) {
        myProperties.put(((org.jdom.Attribute)attribute).getName(), ((org.jdom.Attribute)attribute).getValue());
      }
    }

    public String getNamespace() {
      return myProperties.get("namespace");
    }

    public String getTagName() {
      return myProperties.get("tag");
    }

    public String getAttributeName() {
      return myProperties.get("attr");
    }

    public String getProviderName() {
      return myProperties.get("provider");
    }

    public String getCustomData() {
      return myProperties.get("data");
    }

    /**
     * Two elements with the same attributes, in any order, are equal here and count once in the
     * result set.
     */
    public boolean equals(Object o) {
      return o instanceof AttrValueBean && myProperties.equals(((AttrValueBean)o).myProperties);
    }

    public int hashCode() {
      return myProperties.hashCode();
    }
  }
}
