// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.JavaErrorMessages.
package com.intellij.codeInsight.daemon;

public class JavaErrorMessages {
}
