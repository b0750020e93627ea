// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.HighlightDisplayKey.
package com.intellij.codeInsight.daemon;

public interface HighlightDisplayKey {
  /** The stand-in host registers no inspection keys. */
  static HighlightDisplayKey find(String shortName) { return null; }
}
