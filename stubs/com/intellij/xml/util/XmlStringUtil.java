// Stand-in for the host IDE (not rebuilt): com.intellij.xml.util.XmlStringUtil.
package com.intellij.xml.util;

public class XmlStringUtil {
  public static String escapeString(String s) {
    if (s == null) return null;
    final StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
