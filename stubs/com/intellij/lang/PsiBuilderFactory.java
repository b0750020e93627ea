// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiBuilderFactory.
package com.intellij.lang;

public interface PsiBuilderFactory {
}
