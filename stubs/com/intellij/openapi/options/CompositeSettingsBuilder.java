// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.CompositeSettingsBuilder.
package com.intellij.openapi.options;

public interface CompositeSettingsBuilder<T> {
}
