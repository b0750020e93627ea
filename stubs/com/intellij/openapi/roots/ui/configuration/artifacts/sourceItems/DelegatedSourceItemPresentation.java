// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.DelegatedSourceItemPresentation.
package com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems;

public class DelegatedSourceItemPresentation implements com.intellij.packaging.ui.SourceItemPresentation {
  /**
   * The delegate is ignored here.
   */
  public DelegatedSourceItemPresentation(Object delegate) { }
  public DelegatedSourceItemPresentation() { }
}
