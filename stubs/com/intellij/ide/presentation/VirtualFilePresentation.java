// Stand-in for the host IDE (not rebuilt): com.intellij.ide.presentation.VirtualFilePresentation.
package com.intellij.ide.presentation;

public interface VirtualFilePresentation {
}
