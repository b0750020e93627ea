// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.NavigationGutterIconBuilder.
package com.intellij.codeInsight.navigation;

public interface NavigationGutterIconBuilder<T> {
}
