/*
 * Converts strings to and from Base64 text, always going through UTF-8 bytes so both directions
 * agree on the character encoding.
 */
package com.intellij.javaee.process.common;

import java.io.UnsupportedEncodingException;

public class EncodingUtil {
  public static final String UTF8 = "UTF8";

  public static String encodeBase64(String str) {
    try {
      return Base64.encode(str.getBytes(UTF8));
    }
    catch (UnsupportedEncodingException e) {
      // UTF-8 support is required of every Java platform, so this checked exception is rethrown
      // unchecked.
      throw new RuntimeException(e);
    }
  }

  public static String decodeBase64(String str) {
    try {
      return new String(Base64.decode(str), UTF8);
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
  }

  private EncodingUtil() {
  }
}
