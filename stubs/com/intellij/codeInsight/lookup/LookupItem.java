// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupItem.
package com.intellij.codeInsight.lookup;

public interface LookupItem {
}
