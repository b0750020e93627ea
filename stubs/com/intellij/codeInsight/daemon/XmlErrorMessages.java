// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.XmlErrorMessages.
package com.intellij.codeInsight.daemon;

public class XmlErrorMessages {
  /** The host's XML messages are not part of this build: the key stands for its text. */
  public static String message(String key, Object... params) { return params.length == 0 ? key : key + " " + java.util.Arrays.toString(params); }
}
