// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils.
package com.intellij.codeInsight.daemon.impl.quickfix;

public class CreateFromUsageUtils {
}
