// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.CreateNSDeclarationIntentionFix.
package com.intellij.codeInsight.daemon.impl.analysis;

public interface CreateNSDeclarationIntentionFix {
}
