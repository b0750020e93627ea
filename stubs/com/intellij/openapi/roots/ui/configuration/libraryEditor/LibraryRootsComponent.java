// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryRootsComponent.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

public class LibraryRootsComponent {
}
