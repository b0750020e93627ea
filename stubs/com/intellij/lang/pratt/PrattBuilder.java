// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattBuilder.
package com.intellij.lang.pratt;

public interface PrattBuilder {
}
