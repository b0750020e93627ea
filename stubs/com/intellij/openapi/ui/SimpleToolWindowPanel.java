// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.SimpleToolWindowPanel.
package com.intellij.openapi.ui;

public class SimpleToolWindowPanel {
}
