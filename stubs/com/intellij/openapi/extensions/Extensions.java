// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.extensions.Extensions.
package com.intellij.openapi.extensions;

public interface Extensions {
}
