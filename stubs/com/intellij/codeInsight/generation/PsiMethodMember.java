// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.PsiMethodMember.
package com.intellij.codeInsight.generation;

public class PsiMethodMember {
}
