// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementsAnnotator.
package com.intellij.util.xml.highlighting;

/**
 * Adds problems to the elements of a DOM file while it is highlighted.
 */
public interface DomElementsAnnotator {
  void annotate(com.intellij.util.xml.DomElement element, DomElementAnnotationHolder holder);
}
