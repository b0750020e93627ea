// Stand-in for the host IDE (not rebuilt): com.intellij.pom.java.LanguageLevel.
package com.intellij.pom.java;

public interface LanguageLevel {
}
