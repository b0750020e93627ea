// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.FacetConfigurationQuickFix.
package com.intellij.facet.ui;

public abstract class FacetConfigurationQuickFix {
  private final String myFixButtonText;

  protected FacetConfigurationQuickFix() {
    this(null);
  }

  protected FacetConfigurationQuickFix(String fixButtonText) {
    myFixButtonText = fixButtonText;
  }

  public String getFixButtonText() {
    return myFixButtonText;
  }

  public abstract void run(javax.swing.JComponent place);
}
