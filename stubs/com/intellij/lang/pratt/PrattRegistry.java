// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattRegistry.
package com.intellij.lang.pratt;

public interface PrattRegistry {
}
