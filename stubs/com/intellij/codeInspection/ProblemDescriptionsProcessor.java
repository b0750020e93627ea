// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.ProblemDescriptionsProcessor.
package com.intellij.codeInspection;

public interface ProblemDescriptionsProcessor {
  void ignoreElement(com.intellij.codeInspection.reference.RefElement refElement);
}
