// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.java.ReadonlyWhitespaceBlock.
package com.intellij.psi.formatter.java;

public class ReadonlyWhitespaceBlock {
}
