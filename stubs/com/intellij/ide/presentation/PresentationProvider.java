// Stand-in for the host IDE (not rebuilt): com.intellij.ide.presentation.PresentationProvider.
package com.intellij.ide.presentation;

public class PresentationProvider<T> {
}
