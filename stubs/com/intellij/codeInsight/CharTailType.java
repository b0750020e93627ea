// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CharTailType.
package com.intellij.codeInsight;

public class CharTailType {
}
