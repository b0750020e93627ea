// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.
package com.intellij.codeInsight.highlighting;

public class ReadWriteAccessDetector {
}
