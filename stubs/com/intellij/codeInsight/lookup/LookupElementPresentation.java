// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupElementPresentation.
package com.intellij.codeInsight.lookup;

public interface LookupElementPresentation {
}
