// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.quickFix.CreateFileFix.
package com.intellij.codeInsight.daemon.quickFix;

public class CreateFileFix {
}
