// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.OverrideImplementUtil.
package com.intellij.codeInsight.generation;

public class OverrideImplementUtil {
}
