// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.FlexAdapter.
package com.intellij.lexer;

public class FlexAdapter {
}
