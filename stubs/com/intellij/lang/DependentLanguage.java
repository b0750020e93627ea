// Stand-in for the host IDE (not rebuilt): com.intellij.lang.DependentLanguage.
package com.intellij.lang;

public interface DependentLanguage {
}
