// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.JSBundle.
package com.intellij.lang.javascript;

public class JSBundle {
  /** The stand-in has no bundle: the key, followed by the parameters. */
  public static String message(String key, Object... params) {
    final StringBuilder text = new StringBuilder(key);
    for (Object param : params) text.append(' ').append(param);
    return text.toString();
  }
}
