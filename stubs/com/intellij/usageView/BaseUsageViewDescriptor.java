// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.BaseUsageViewDescriptor.
package com.intellij.usageView;

/** Describes a refactoring's usage view by the elements it works on. */
public class BaseUsageViewDescriptor implements UsageViewDescriptor {
  private final com.intellij.psi.PsiElement[] myElements;

  public BaseUsageViewDescriptor(com.intellij.psi.PsiElement... elements) {
    myElements = elements;
  }

  public com.intellij.psi.PsiElement[] getElements() {
    return myElements;
  }

  public String getProcessedElementsHeader() {
    return "Element to be refactored";
  }

  public String getCodeReferencesText(int usagesCount, int filesCount) {
    return "References to be changed (" + usagesCount + " in " + filesCount + " files)";
  }

  public String getCommentReferencesText(int usagesCount, int filesCount) {
    return null;
  }
}
