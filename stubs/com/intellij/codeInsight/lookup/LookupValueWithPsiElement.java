// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.LookupValueWithPsiElement.
package com.intellij.codeInsight.lookup;

public interface LookupValueWithPsiElement {
}
