// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.Spacing.
package com.intellij.formatting;

public interface Spacing {
}
