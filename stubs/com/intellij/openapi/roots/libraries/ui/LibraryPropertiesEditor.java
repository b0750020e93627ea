// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor.
package com.intellij.openapi.roots.libraries.ui;

public interface LibraryPropertiesEditor {
}
