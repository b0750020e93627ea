/*
 * Wraps a PSI element as a usage that also carries a localized conflict message, which getMessage
 * returns as given to the constructor.
 */
package com.intellij.lang.aspectj.refactoring.pushIn;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ConflictUsageInfo extends UsageInfo {
  private final String myMessage;

  public ConflictUsageInfo(@NotNull PsiElement element, @NotNull @Nls String message) {
    super(element);
    myMessage = message;
  }

  @NotNull
  @Nls
  public String getMessage() {
    return myMessage;
  }
}
