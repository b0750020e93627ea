// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ui.ValidationResult.
package com.intellij.facet.ui;

public class ValidationResult {
  public static final ValidationResult OK = new ValidationResult(null, null);
  private final String myErrorMessage;
  private final FacetConfigurationQuickFix myQuickFix;

  public ValidationResult(String errorMessage, FacetConfigurationQuickFix quickFix) {
    myErrorMessage = errorMessage;
    myQuickFix = quickFix;
  }

  public ValidationResult(String errorMessage) {
    this(errorMessage, null);
  }

  public boolean isOk() {
    return myErrorMessage == null;
  }

  public String getErrorMessage() {
    return myErrorMessage;
  }

  public FacetConfigurationQuickFix getQuickFix() {
    return myQuickFix;
  }
}
