// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.ex.IdeDocumentHistory.
package com.intellij.openapi.fileEditor.ex;

public interface IdeDocumentHistory {
  static IdeDocumentHistory getInstance(com.intellij.openapi.project.Project project) { return new IdeDocumentHistory() { }; }
  default void includeCurrentPlaceAsChangePlace() { }
}
