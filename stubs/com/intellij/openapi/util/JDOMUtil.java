// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMUtil.
package com.intellij.openapi.util;

public class JDOMUtil {
  public static org.jdom.Document loadDocument(java.io.File file) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(file);
  }
    /** The children of parent with this name, as a typed list (copy). */
    public static java.util.List<org.jdom.Element> getChildren(org.jdom.Element parent, String name) {
      java.util.List<org.jdom.Element> result = new java.util.ArrayList<org.jdom.Element>();
      if (parent == null) return result;
      for (Object child : parent.getChildren(name)) result.add((org.jdom.Element)child);
      return result;
    }
}
