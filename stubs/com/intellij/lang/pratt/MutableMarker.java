// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.MutableMarker.
package com.intellij.lang.pratt;

public interface MutableMarker {
}
