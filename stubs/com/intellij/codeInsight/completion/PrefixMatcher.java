// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.PrefixMatcher.
package com.intellij.codeInsight.completion;

public interface PrefixMatcher {
  String getPrefix();
}
