// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.EmptyResolveMessageProvider.
package com.intellij.codeInsight.daemon;

public interface EmptyResolveMessageProvider {
}
