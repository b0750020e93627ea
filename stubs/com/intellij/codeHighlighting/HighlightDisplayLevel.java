// Stand-in for the host IDE (not rebuilt): com.intellij.codeHighlighting.HighlightDisplayLevel.
package com.intellij.codeHighlighting;

public interface HighlightDisplayLevel {
}
