// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMExternalizer.
package com.intellij.openapi.util;

public interface JDOMExternalizer {
}
