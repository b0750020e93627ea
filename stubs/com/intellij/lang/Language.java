// Stand-in for the host IDE (not rebuilt): com.intellij.lang.Language.
package com.intellij.lang;

public class Language {
}
