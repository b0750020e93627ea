// Stand-in for the host IDE (not rebuilt): com.intellij.ui.RowIcon.
package com.intellij.ui;

public interface RowIcon {
}
