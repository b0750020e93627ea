// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementAnnotationHolder.
package com.intellij.util.xml.highlighting;

public interface DomElementAnnotationHolder {
  /**
   * Always 0 in this stub, since nothing is recorded; the host counts the problems added.
   */
  default int getSize() { return 0; }
  /**
   * Returns null and records nothing in this stub; the host creates and holds the problem.
   */
  default DomElementProblemDescriptor createProblem(com.intellij.util.xml.DomElement element, com.intellij.lang.annotation.HighlightSeverity severity, String message, com.intellij.codeInspection.LocalQuickFix... fixes) { return null; }
  default DomElementProblemDescriptor createProblem(com.intellij.util.xml.DomElement element, String message, com.intellij.codeInspection.LocalQuickFix... fixes) { return createProblem(element, com.intellij.lang.annotation.HighlightSeverity.ERROR, message, fixes); }
  default DomElementProblemDescriptor createProblem(com.intellij.util.xml.DomElement parent, com.intellij.util.xml.reflect.DomCollectionChildDescription childDescription, String message) { return createProblem(parent, message); }
}
