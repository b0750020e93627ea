// Stand-in for the host IDE (not rebuilt): com.intellij.compiler.options.ValidationConfiguration.
package com.intellij.compiler.options;

public interface ValidationConfiguration {
}
