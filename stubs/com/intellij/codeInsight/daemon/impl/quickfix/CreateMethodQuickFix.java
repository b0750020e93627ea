// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.CreateMethodQuickFix.
package com.intellij.codeInsight.daemon.impl.quickfix;

public interface CreateMethodQuickFix {
}
