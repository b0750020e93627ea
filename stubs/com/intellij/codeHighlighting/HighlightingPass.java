// Stand-in for the host IDE (not rebuilt): com.intellij.codeHighlighting.HighlightingPass.
package com.intellij.codeHighlighting;

public abstract class HighlightingPass {
}
