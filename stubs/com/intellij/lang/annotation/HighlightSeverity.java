// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.HighlightSeverity.
package com.intellij.lang.annotation;

public interface HighlightSeverity {
}
