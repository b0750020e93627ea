// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.documentation.DocumentationManager.
package com.intellij.codeInsight.documentation;

public interface DocumentationManager {
}
