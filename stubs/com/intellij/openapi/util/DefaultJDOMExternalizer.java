// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.DefaultJDOMExternalizer.
package com.intellij.openapi.util;

public interface DefaultJDOMExternalizer {
}
