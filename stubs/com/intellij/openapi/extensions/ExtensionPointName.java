// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.extensions.ExtensionPointName.
package com.intellij.openapi.extensions;

public interface ExtensionPointName<T> {
}
