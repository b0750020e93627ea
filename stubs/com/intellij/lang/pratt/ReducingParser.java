// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.ReducingParser.
package com.intellij.lang.pratt;

public class ReducingParser {
}
