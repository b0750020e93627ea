// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.Wrap.
package com.intellij.formatting;

public interface Wrap {
}
