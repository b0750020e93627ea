// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PathPattern.
package com.intellij.lang.pratt;

public interface PathPattern {
}
