// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoUIContext.
package com.intellij.lang.parameterInfo;

public interface ParameterInfoUIContext {
  void setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset, boolean isDisabled, boolean strikeout,
                                    boolean isDisabledBeforeHighlight, java.awt.Color background);

  int getCurrentParameterIndex();

  com.intellij.psi.PsiElement getParameterOwner();

  java.awt.Color getDefaultParameterColor();
  boolean isUIComponentEnabled();
}
