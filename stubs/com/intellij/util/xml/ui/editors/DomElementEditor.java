// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.editors.DomElementEditor.
package com.intellij.util.xml.ui.editors;

public interface DomElementEditor {
}
