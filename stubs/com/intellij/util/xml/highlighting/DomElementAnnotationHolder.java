// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementAnnotationHolder.
package com.intellij.util.xml.highlighting;

public interface DomElementAnnotationHolder {
}
