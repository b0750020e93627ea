// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryEditor.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

public interface LibraryEditor {
}
