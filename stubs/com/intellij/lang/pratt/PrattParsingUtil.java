// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattParsingUtil.
package com.intellij.lang.pratt;

public class PrattParsingUtil {
}
