// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.ExpandMacroToPathMap.
package com.intellij.openapi.components;

/**
 * Replaces macros by their paths in the attribute values below an element.
 */
public class ExpandMacroToPathMap {
  private final java.util.Map<String, String> myMacroMap = new java.util.LinkedHashMap<String, String>();

  public void put(String macro, String path) {
    myMacroMap.put(macro, path);
  }

  /**
   * Ignores caseSensitive and recursively; always recurses, matching case.
   */
  public void substitute(org.jdom.Element element, boolean caseSensitive, boolean recursively) {
    for (Object attribute : element.getAttributes()) {
      final org.jdom.Attribute a = (org.jdom.Attribute)attribute;
      String value = a.getValue();
      for (java.util.Map.Entry<String, String> entry : myMacroMap.entrySet()) {
        value = value.replace(entry.getKey(), entry.getValue());
      }
      a.setValue(value);
    }
    for (Object child : element.getChildren()) {
      substitute((org.jdom.Element)child, caseSensitive, recursively);
    }
  }
}
