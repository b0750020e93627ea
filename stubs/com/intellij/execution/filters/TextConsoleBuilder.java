// Stand-in for the host IDE (not rebuilt): com.intellij.execution.filters.TextConsoleBuilder.
package com.intellij.execution.filters;

public abstract class TextConsoleBuilder {
}
