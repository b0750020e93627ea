// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PerspectiveFileEditor.
package com.intellij.util.xml.ui;

public class PerspectiveFileEditor {
}
