// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.lookup.PsiTypeLookupItem.
package com.intellij.codeInsight.lookup;

public interface PsiTypeLookupItem {
}
