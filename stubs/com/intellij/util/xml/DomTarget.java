// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomTarget.
package com.intellij.util.xml;

public interface DomTarget {
}
