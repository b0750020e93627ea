// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraryEditor.ExistingLibraryEditor.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

public class ExistingLibraryEditor {
}
