// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.WhiteSpaceFormattingStrategyAdapter.
package com.intellij.psi.formatter;

public class WhiteSpaceFormattingStrategyAdapter {
}
