// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.text.CharFilter.
package com.intellij.openapi.util.text;

public abstract class CharFilter {
  /**
   * The host's accept is abstract; here it rejects every character unless overridden.
   */
  public boolean accept(char ch) { return false; }
}
