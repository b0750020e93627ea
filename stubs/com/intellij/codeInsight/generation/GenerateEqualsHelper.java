// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerateEqualsHelper.
package com.intellij.codeInsight.generation;

public class GenerateEqualsHelper {
}
