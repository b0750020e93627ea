// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.converters.PropertyKeyConverter.
package com.intellij.spring.model.converters;

public interface PropertyKeyConverter {
}
