// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageInfo.
package com.intellij.usageView;

public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];
  private com.intellij.psi.PsiElement myElement;
  public UsageInfo(com.intellij.psi.PsiElement element) { myElement = element; }
  public UsageInfo() { }
  /**
   * The IDE also keeps the reference's range; this stub drops it.
   */
  public UsageInfo(com.intellij.psi.PsiReference reference) { myElement = reference.getElement(); }
  private int myStartOffset = -1;
  private int myEndOffset = -1;
  public UsageInfo(com.intellij.psi.PsiElement element, int startOffset, int endOffset) { myElement = element; myStartOffset = startOffset; myEndOffset = endOffset; }
  public com.intellij.psi.PsiElement getElement() { return myElement; }
}
