// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.DatabaseMessages.
package com.intellij.persistence;

/**
 * The database support's messages; the stand-in has no texts, so a message is its key with the parameters.
 */
public class DatabaseMessages {
  public static String message(String key, Object... params) {
    final StringBuilder text = new StringBuilder(key);
    for (Object param : params) text.append(' ').append(param);
    return text.toString();
  }
}
