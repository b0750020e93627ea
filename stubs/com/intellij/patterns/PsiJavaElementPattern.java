// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiJavaElementPattern.
package com.intellij.patterns;

public interface PsiJavaElementPattern {
}
