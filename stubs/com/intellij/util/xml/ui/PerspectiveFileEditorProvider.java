// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PerspectiveFileEditorProvider.
package com.intellij.util.xml.ui;

public class PerspectiveFileEditorProvider {
}
