// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElementBuilder.
package com.intellij.codeInsight.lookup;

public interface LookupElementBuilder {
}
