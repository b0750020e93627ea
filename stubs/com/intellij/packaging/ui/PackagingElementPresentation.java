// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.PackagingElementPresentation.
package com.intellij.packaging.ui;

public interface PackagingElementPresentation {
}
