// Stand-in for the host IDE (not rebuilt): com.intellij.util.StringBuilderSpinAllocator.
package com.intellij.util;

public interface StringBuilderSpinAllocator {
}
