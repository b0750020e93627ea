// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattBuilderImpl.
package com.intellij.lang.pratt;

public class PrattBuilderImpl {
}
