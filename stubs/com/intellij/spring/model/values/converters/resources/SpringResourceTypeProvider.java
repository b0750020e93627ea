// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.values.converters.resources.SpringResourceTypeProvider.
package com.intellij.spring.model.values.converters.resources;

public interface SpringResourceTypeProvider {
}
