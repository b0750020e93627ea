// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.InputValidator.
package com.intellij.openapi.ui;

public abstract class InputValidator {
  public abstract boolean checkInput(String inputString);
  public abstract boolean canClose(String inputString);
}
