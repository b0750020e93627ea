// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomFileEditor.
package com.intellij.util.xml.ui;

public class DomFileEditor<T> extends PerspectiveFileEditor {
}
