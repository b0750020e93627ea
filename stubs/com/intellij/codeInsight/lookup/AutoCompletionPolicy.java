// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.AutoCompletionPolicy.
package com.intellij.codeInsight.lookup;

public interface AutoCompletionPolicy {
}
