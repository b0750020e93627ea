// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiClassPattern.
package com.intellij.patterns;

public interface PsiClassPattern {
}
