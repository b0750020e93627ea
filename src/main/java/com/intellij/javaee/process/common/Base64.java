package com.intellij.javaee.process.common;

/**
 * The encoding of the protocol's packets and encoded texts: standard Base64 (no line breaks),
 * handed on to the JDK.
 */
public class Base64 {
  /**
   * Standard alphabet with padding and no line breaks.
   */
  public static String encode(byte[] bytes) {
    return java.util.Base64.getEncoder().encodeToString(bytes);
  }

  /**
   * Text outside the Base64 alphabet throws IllegalArgumentException.
   */
  public static byte[] decode(String text) {
    return java.util.Base64.getDecoder().decode(text);
  }

  private Base64() {
  }
}
