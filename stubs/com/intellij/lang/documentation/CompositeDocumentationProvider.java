// Stand-in for the host IDE (not rebuilt): com.intellij.lang.documentation.CompositeDocumentationProvider.
package com.intellij.lang.documentation;

public interface CompositeDocumentationProvider {
}
