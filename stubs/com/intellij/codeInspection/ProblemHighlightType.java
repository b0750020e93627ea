// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.ProblemHighlightType.
package com.intellij.codeInspection;

public interface ProblemHighlightType {
}
