// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattTokenType.
package com.intellij.lang.pratt;

public interface PrattTokenType {
}
