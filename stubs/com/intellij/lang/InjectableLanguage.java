// Stand-in for the host IDE (not rebuilt): com.intellij.lang.InjectableLanguage.
package com.intellij.lang;

public interface InjectableLanguage {
}
