// Stand-in for the host IDE (not rebuilt): com.intellij.ui.FieldPanel.
package com.intellij.ui;

public class FieldPanel {
}
