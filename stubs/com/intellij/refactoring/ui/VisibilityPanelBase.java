// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.VisibilityPanelBase.
package com.intellij.refactoring.ui;

public interface VisibilityPanelBase {
}
