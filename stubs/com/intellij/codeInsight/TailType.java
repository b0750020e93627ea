// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.TailType.
package com.intellij.codeInsight;

public class TailType {
}
