// Stand-in for the host IDE (not rebuilt): com.intellij.lang.documentation.ExternalDocumentationProvider.
package com.intellij.lang.documentation;

public interface ExternalDocumentationProvider {
}
