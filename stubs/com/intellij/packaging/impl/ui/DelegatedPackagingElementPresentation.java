// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.ui.DelegatedPackagingElementPresentation.
package com.intellij.packaging.impl.ui;

public class DelegatedPackagingElementPresentation implements com.intellij.packaging.ui.PackagingElementPresentation {
  /**
   * The delegate is ignored here; the host presents through it.
   */
  public DelegatedPackagingElementPresentation(Object delegate) { }
  public DelegatedPackagingElementPresentation() { }
}
