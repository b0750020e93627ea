// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.JamNavigationGutterIconBuilder.
package com.intellij.codeInsight.navigation;

public interface JamNavigationGutterIconBuilder {
}
