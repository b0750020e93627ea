// Stand-in for the host IDE (not rebuilt): com.intellij.execution.filters.TextConsoleBuilderFactory.
package com.intellij.execution.filters;

public interface TextConsoleBuilderFactory {
}
