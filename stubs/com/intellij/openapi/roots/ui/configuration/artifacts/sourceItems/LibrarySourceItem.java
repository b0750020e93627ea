// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.LibrarySourceItem.
package com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems;

public interface LibrarySourceItem {
  default com.intellij.openapi.roots.libraries.Library getLibrary() { return null; }
}
