// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.Alignment.
package com.intellij.formatting;

public interface Alignment {
}
