// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattParser.
package com.intellij.lang.pratt;

public class PrattParser {
}
