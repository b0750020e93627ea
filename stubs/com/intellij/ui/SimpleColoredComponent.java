// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SimpleColoredComponent.
package com.intellij.ui;

public interface SimpleColoredComponent {
}
