// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.CustomConverterRegistry.
package com.intellij.spring.model.converters;

public interface CustomConverterRegistry {
}
