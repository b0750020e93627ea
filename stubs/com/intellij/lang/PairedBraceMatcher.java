// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PairedBraceMatcher.
package com.intellij.lang;

public interface PairedBraceMatcher {
}
