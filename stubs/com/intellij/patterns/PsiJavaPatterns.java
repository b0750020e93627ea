// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiJavaPatterns.
package com.intellij.patterns;

public interface PsiJavaPatterns {
}
