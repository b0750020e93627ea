// Stand-in for the host IDE (not rebuilt): com.intellij.sql.SqlMessages.
package com.intellij.sql;

import java.text.MessageFormat;

/**
 * The SQL plug-in's messages; the stand-in has no texts, so a message is its key with the parameters.
 */
public class SqlMessages {
  public static String message(String key, Object... params) {
    if (params.length == 0) return key;
    final StringBuilder sb = new StringBuilder(key);
    for (Object param : params) sb.append(' ').append(param);
    return sb.toString();
  }
}
