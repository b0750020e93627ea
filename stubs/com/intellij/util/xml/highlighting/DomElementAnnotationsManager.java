// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementAnnotationsManager.
package com.intellij.util.xml.highlighting;

public interface DomElementAnnotationsManager {
  static com.intellij.util.xml.highlighting.DomElementAnnotationsManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(DomElementAnnotationsManager.class); }
  /**
   * Does nothing in this stub; the host clears its cached DOM annotations.
   */
  default void dropAnnotationsCache() { }
}
