// Stand-in for the host IDE (not rebuilt): com.intellij.spring.SpringBundle.
package com.intellij.spring;

/**
 * The Spring plug-in's messages; the stand-in has no texts, so a message is its key.
 */
public class SpringBundle {
  public static String message(String key, Object... params) {
    return key;
  }
}
