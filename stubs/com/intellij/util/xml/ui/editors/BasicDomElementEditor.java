// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.editors.BasicDomElementEditor.
package com.intellij.util.xml.ui.editors;

public abstract class BasicDomElementEditor {
}
