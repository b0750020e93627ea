// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiElementPattern.
package com.intellij.patterns;

public interface PsiElementPattern {
}
