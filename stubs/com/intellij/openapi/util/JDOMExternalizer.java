// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMExternalizer.
package com.intellij.openapi.util;

public interface JDOMExternalizer {
  /**
   * readMap and writeMap do nothing here; the host's read and write the map's entries.
   */
  static void readMap(org.jdom.Element p0, java.util.Map p1, java.lang.String p2, java.lang.String p3) { }
  static void writeMap(org.jdom.Element p0, java.util.Map p1, java.lang.String p2, java.lang.String p3) { }
  /** The value of the "setting" child with the given name, or null. */
  static String readString(org.jdom.Element root, String name) {
    for (Object child : root.getChildren("setting")) {
      final org.jdom.Element element = (org.jdom.Element)child;
      if (name.equals(element.getAttributeValue("name"))) return element.getAttributeValue("value");
    }
    return null;
  }
  static boolean readBoolean(org.jdom.Element root, String name) { return Boolean.parseBoolean(readString(root, name)); }
  static void write(org.jdom.Element root, String name, Object value) { root.addContent(new org.jdom.Element("setting").setAttribute("name", name).setAttribute("value", String.valueOf(value))); }
}
