// Stand-in for the host IDE (not rebuilt): com.intellij.lang.StdLanguages.
package com.intellij.lang;

public interface StdLanguages {
}
