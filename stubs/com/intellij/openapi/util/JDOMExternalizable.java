// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.JDOMExternalizable.
package com.intellij.openapi.util;

public interface JDOMExternalizable {
}
