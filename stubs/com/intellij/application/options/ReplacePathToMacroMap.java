// Stand-in for the host IDE (not rebuilt): com.intellij.application.options.ReplacePathToMacroMap.
package com.intellij.application.options;

public class ReplacePathToMacroMap {
  private final java.util.Map<String, String> myMacroMap = new java.util.LinkedHashMap<String, String>();
  public void put(String path, String macro) {
    myMacroMap.put(path, macro);
  }
  /** Replaces, in every attribute value and text below the element, each path by its macro. */
  public void substitute(org.jdom.Element element, boolean caseSensitive, boolean recursively) {
    // Only attribute values are rewritten here and recursively has no effect; the IDE's path macro
    // map also rewrites text content.
    for (Object attribute : element.getAttributes()) {
      final org.jdom.Attribute a = (org.jdom.Attribute)attribute;
      a.setValue(replace(a.getValue(), caseSensitive));
    }
    for (Object child : element.getChildren()) {
      substitute((org.jdom.Element)child, caseSensitive, recursively);
    }
  }
  private String replace(String text, boolean caseSensitive) {
    for (java.util.Map.Entry<String, String> entry : myMacroMap.entrySet()) {
      if (caseSensitive) {
        text = text.replace(entry.getKey(), entry.getValue());
      }
      else {
        text = java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(entry.getKey()), java.util.regex.Pattern.CASE_INSENSITIVE)
          .matcher(text).replaceAll(java.util.regex.Matcher.quoteReplacement(entry.getValue()));
      }
    }
    return text;
  }
}
