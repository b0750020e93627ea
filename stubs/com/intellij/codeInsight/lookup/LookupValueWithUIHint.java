// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupValueWithUIHint.
package com.intellij.codeInsight.lookup;

public interface LookupValueWithUIHint {
}
