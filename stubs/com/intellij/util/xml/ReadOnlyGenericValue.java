// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ReadOnlyGenericValue.
package com.intellij.util.xml;

public interface ReadOnlyGenericValue {
}
