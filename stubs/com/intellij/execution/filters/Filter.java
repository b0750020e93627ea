// Stand-in for the host IDE (not rebuilt): com.intellij.execution.filters.Filter.
package com.intellij.execution.filters;

public interface Filter {
}
