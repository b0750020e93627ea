// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaDocumentationProvider.
package com.intellij.lang.java;

public interface JavaDocumentationProvider {
}
