// Stand-in for the host IDE (not rebuilt): com.intellij.ide.IdeBundle.
package com.intellij.ide;

public class IdeBundle {
  /** The stand-in has no IDE bundle: the key, followed by the parameters. */
  public static String message(String key, Object... params) {
    final StringBuilder text = new StringBuilder(key);
    for (Object param : params) text.append(' ').append(param);
    return text.toString();
  }
}
