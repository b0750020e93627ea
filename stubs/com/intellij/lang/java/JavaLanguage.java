// Stand-in for the host IDE (not rebuilt): com.intellij.lang.java.JavaLanguage.
package com.intellij.lang.java;

public interface JavaLanguage {
  com.intellij.lang.Language INSTANCE = new com.intellij.lang.Language("JAVA") { };
}
