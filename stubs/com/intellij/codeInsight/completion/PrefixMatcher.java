// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.PrefixMatcher.
package com.intellij.codeInsight.completion;

public interface PrefixMatcher {
  String getPrefix();

  /** Whether the name starts with the typed prefix (ignoring case). */
  default boolean prefixMatches(String name) {
    return name.regionMatches(true, 0, getPrefix(), 0, getPrefix().length());
  }
}
