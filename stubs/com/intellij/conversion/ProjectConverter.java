// Stand-in for the host IDE (not rebuilt): com.intellij.conversion.ProjectConverter.
package com.intellij.conversion;

public interface ProjectConverter {
}
