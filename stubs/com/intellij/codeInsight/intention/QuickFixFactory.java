// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.QuickFixFactory.
package com.intellij.codeInsight.intention;

public interface QuickFixFactory {
}
