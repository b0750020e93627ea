// Stand-in for the host IDE (not rebuilt): com.intellij.lang.documentation.DocumentationProvider.
package com.intellij.lang.documentation;

public interface DocumentationProvider {
}
