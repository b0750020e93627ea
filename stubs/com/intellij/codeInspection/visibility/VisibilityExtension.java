// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.visibility.VisibilityExtension.
package com.intellij.codeInspection.visibility;

public interface VisibilityExtension {
  void fillIgnoreList(com.intellij.codeInspection.reference.RefManager refManager, com.intellij.codeInspection.ProblemDescriptionsProcessor processor);
}
