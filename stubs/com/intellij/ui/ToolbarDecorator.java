// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ToolbarDecorator.
package com.intellij.ui;

public interface ToolbarDecorator {
}
