// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageViewDescriptor.
package com.intellij.usageView;

public interface UsageViewDescriptor {
  com.intellij.psi.PsiElement[] getElements();

  String getProcessedElementsHeader();

  String getCodeReferencesText(int usagesCount, int filesCount);

  String getCommentReferencesText(int usagesCount, int filesCount);
}
