// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalQuickFix.
package com.intellij.codeInspection;

public interface LocalQuickFix {

  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];
}
