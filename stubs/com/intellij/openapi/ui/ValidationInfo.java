// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.ValidationInfo.
package com.intellij.openapi.ui;

public class ValidationInfo {
  public final String message;

  public ValidationInfo(String message) {
    this.message = message;
  }
}
