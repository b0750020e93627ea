// Stand-in for the host IDE (not rebuilt): com.intellij.analysis.AnalysisScope.
package com.intellij.analysis;

public interface AnalysisScope {
}
