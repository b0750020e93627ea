// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.InspectionProfile.
package com.intellij.codeInspection;

public interface InspectionProfile {
  /**
   * Any non-null key counts as enabled here, unlike IntelliJ profiles.
   */
  default boolean isToolEnabled(com.intellij.codeInsight.daemon.HighlightDisplayKey key, com.intellij.psi.PsiElement element) { return key != null; }
  default com.intellij.codeHighlighting.HighlightDisplayLevel getErrorLevel(com.intellij.codeInsight.daemon.HighlightDisplayKey key, com.intellij.psi.PsiElement element) { return com.intellij.codeHighlighting.HighlightDisplayLevel.WARNING; }
}
