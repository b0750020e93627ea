// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.converters.AbstractMethodResolveConverter.
package com.intellij.util.xml.converters;

public interface AbstractMethodResolveConverter {
}
