// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.Configurable.
package com.intellij.openapi.options;

public interface Configurable {
}
