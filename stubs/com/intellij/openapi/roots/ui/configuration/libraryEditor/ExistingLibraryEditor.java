// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.libraryEditor.ExistingLibraryEditor.
package com.intellij.openapi.roots.ui.configuration.libraryEditor;

import com.intellij.openapi.roots.libraries.Library;

/**
 * Edits a library's name and roots, changing the library only on commit.
 */
public class ExistingLibraryEditor implements com.intellij.openapi.Disposable {
  private final Library myLibrary;
  private Library.ModifiableModel myModel;
  private String myName;

  /**
   * The listener is ignored here, whereas IntelliJ's editor notifies it of changes such as a
   * rename.
   */
  public ExistingLibraryEditor(Library library, Object listener) {
    myLibrary = library;
    myName = library.getName();
  }

  public String getName() {
    return myName;
  }

  public void setName(String name) {
    if (!name.equals(myName)) {
      myName = name;
      getModel().setName(name);
    }
  }

  private Library.ModifiableModel getModel() {
    if (myModel == null) myModel = myLibrary.getModifiableModel();
    return myModel;
  }

  public boolean hasChanges() {
    return myModel != null;
  }

  public void commit() {
    if (myModel != null) {
      myModel.commit();
      myModel = null;
    }
  }

  public void dispose() {
    myModel = null;
  }
}
