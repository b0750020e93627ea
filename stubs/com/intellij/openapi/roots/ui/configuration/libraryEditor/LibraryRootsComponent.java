// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraryEditor.LibraryRootsComponent.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Shows the roots of the library being edited.
 */
public class LibraryRootsComponent implements com.intellij.openapi.Disposable {
  private final ExistingLibraryEditor myEditor;
  /**
   * Stays empty in this stub; the IDE's component lists the library's roots.
   */
  private final JList myRoots = new JList();

  public LibraryRootsComponent(com.intellij.openapi.project.Project project, ExistingLibraryEditor editor) {
    myEditor = editor;
  }

  public JComponent getComponent() {
    return new JScrollPane(myRoots);
  }

  public void renameLibrary(String name) {
    myEditor.setName(name);
  }

  public void applyProperties() {
  }

  public void resetProperties() {
  }

  public void dispose() {
  }
}
