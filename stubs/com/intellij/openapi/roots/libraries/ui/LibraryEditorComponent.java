// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent.
package com.intellij.openapi.roots.libraries.ui;

public interface LibraryEditorComponent<T> {
}
