// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.DaemonCodeAnalyzer.
package com.intellij.codeInsight.daemon;

public interface DaemonCodeAnalyzer {
}
