// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementsAnnotator.
package com.intellij.util.xml.highlighting;

public interface DomElementsAnnotator {
}
