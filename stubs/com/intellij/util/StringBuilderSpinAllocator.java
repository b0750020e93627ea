// Stand-in for the host IDE (not rebuilt): com.intellij.util.StringBuilderSpinAllocator.
package com.intellij.util;

public class StringBuilderSpinAllocator {
  public static StringBuilder alloc() {
    return new StringBuilder();
  }

  /**
   * Does nothing here; the IDE hands the builder back to its pool.
   */
  public static void dispose(StringBuilder instance) {
  }
}
