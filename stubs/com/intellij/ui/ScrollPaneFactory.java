// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ScrollPaneFactory.
package com.intellij.ui;

public interface ScrollPaneFactory {
}
