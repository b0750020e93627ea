// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.SourceItemPresentation.
package com.intellij.packaging.ui;

public interface SourceItemPresentation {
}
