// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomElement.
package com.intellij.util.xml;

public interface DomElement {
}
