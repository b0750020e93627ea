// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.ImplicitUsageProvider.
package com.intellij.codeInsight.daemon;

public interface ImplicitUsageProvider {
}
