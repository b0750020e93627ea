// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.TokenParser.
package com.intellij.lang.pratt;

public abstract class TokenParser {
}
