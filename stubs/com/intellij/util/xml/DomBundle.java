// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomBundle.
package com.intellij.util.xml;

public class DomBundle {
  /** The DOM messages; the stand-in has no texts, so a message is its key. */
  public static String message(String key, Object... params) {
    return key;
  }
}
