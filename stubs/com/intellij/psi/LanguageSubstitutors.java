// Stand-in for the host IDE (not rebuilt): com.intellij.psi.LanguageSubstitutors.
package com.intellij.psi;

public interface LanguageSubstitutors {
}
