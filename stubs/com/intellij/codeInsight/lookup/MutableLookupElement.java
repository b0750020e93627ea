// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.MutableLookupElement.
package com.intellij.codeInsight.lookup;

public interface MutableLookupElement {
}
