// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.PsiGenerationInfo.
package com.intellij.codeInsight.generation;

public class PsiGenerationInfo {
}
