// Stand-in for the host IDE (not rebuilt): com.intellij.navigation.ItemPresentation.
package com.intellij.navigation;

public interface ItemPresentation {
}
