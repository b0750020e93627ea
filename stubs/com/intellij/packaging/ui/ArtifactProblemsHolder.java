// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactProblemsHolder.
package com.intellij.packaging.ui;

public interface ArtifactProblemsHolder {
  default com.intellij.packaging.elements.PackagingElementResolvingContext getContext() { return null; }
  /**
   * Both register methods drop the problem; the host shows it.
   */
  default void registerWarning(String message, String problemTypeId, java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace, ArtifactProblemQuickFix... quickFixes) { }
  default void registerError(String message, String problemTypeId, java.util.List<com.intellij.packaging.elements.PackagingElement<?>> pathToPlace, ArtifactProblemQuickFix... quickFixes) { }
}
