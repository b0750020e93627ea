// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.LanguageLevelProjectExtension.
package com.intellij.openapi.roots;

public interface LanguageLevelProjectExtension {
}
