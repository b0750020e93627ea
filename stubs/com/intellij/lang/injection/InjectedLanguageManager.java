// Stand-in for the host IDE (not rebuilt): com.intellij.lang.injection.InjectedLanguageManager.
package com.intellij.lang.injection;

public interface InjectedLanguageManager {
}
