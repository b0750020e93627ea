// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.WrappingConverter.
package com.intellij.util.xml;

public interface WrappingConverter {
}
