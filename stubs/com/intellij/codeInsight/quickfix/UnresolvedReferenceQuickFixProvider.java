// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.quickfix.UnresolvedReferenceQuickFixProvider.
package com.intellij.codeInsight.quickfix;

public class UnresolvedReferenceQuickFixProvider<T> {
}
