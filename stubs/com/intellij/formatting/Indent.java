// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.Indent.
package com.intellij.formatting;

public interface Indent {
}
