// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.JavaErrorMessages.
package com.intellij.codeInsight.daemon;

public class JavaErrorMessages {
  /**
   * Holds a single message; any other key returns itself.
   */
  private static final java.util.Map<String, String> MESSAGES = java.util.Collections.singletonMap("cannot.resolve.constructor", "Cannot resolve constructor ''{0}''");

  public static String message(String key, Object... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? key : java.text.MessageFormat.format(pattern, params);
  }
}
