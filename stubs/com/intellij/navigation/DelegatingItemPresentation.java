// Stand-in for the host IDE (not rebuilt): com.intellij.navigation.DelegatingItemPresentation.
package com.intellij.navigation;

public class DelegatingItemPresentation {
}
