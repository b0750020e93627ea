// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomEditorManager.
package com.intellij.util.xml.ui;

public interface DomEditorManager {
}
