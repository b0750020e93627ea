// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.ui.DelegatedPackagingElementPresentation.
package com.intellij.packaging.impl.ui;

public class DelegatedPackagingElementPresentation {
  public DelegatedPackagingElementPresentation(Object delegate) { }
  public DelegatedPackagingElementPresentation() { }
}
