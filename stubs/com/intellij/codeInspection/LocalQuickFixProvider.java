// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalQuickFixProvider.
package com.intellij.codeInspection;

public interface LocalQuickFixProvider {
  default LocalQuickFix[] getQuickFixes() { return LocalQuickFix.EMPTY_ARRAY; }
}
