// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.HighlightDisplayKey.
package com.intellij.codeInsight.daemon;

public interface HighlightDisplayKey {
  /** The key of an inspection that the descriptor registers under this short name (localInspection, globalInspection); null for any other name. */
  static HighlightDisplayKey find(String shortName) {
    if (!Keys.registered().contains(shortName)) return null;
    // A new key each call, never equal to another, unlike the host's registered keys.
    return new HighlightDisplayKey() {
      public String toString() { return shortName; }
    };
  }

  class Keys {
    private static java.util.Set<String> ourShortNames;

    static synchronized java.util.Set<String> registered() {
      if (ourShortNames == null) {
        ourShortNames = new java.util.HashSet<String>();
        try (java.io.InputStream in = HighlightDisplayKey.class.getResourceAsStream("/META-INF/plugin.xml")) {
          if (in != null) {
            org.w3c.dom.NodeList nodes = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
              org.w3c.dom.Element e = (org.w3c.dom.Element)nodes.item(i);
              if (e.getTagName().endsWith("Inspection") && e.hasAttribute("shortName")) ourShortNames.add(e.getAttribute("shortName"));
            }
          }
        }
        catch (Exception e) {
          throw new IllegalStateException("cannot read META-INF/plugin.xml", e);
        }
      }
      return ourShortNames;
    }
  }
}
