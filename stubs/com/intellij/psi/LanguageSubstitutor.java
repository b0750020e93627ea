// Stand-in for the host IDE (not rebuilt): com.intellij.psi.LanguageSubstitutor.
package com.intellij.psi;

public class LanguageSubstitutor {
}
