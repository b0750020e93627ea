// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.TextPanel.
package com.intellij.util.xml.ui;

public class TextPanel {
}
