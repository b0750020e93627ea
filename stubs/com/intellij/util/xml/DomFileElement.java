// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomFileElement.
package com.intellij.util.xml;

public interface DomFileElement<T> {
}
