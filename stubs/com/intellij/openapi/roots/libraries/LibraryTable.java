// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTable.
package com.intellij.openapi.roots.libraries;

/**
 * A table of libraries at one level (project, application, ...).
 */
public interface LibraryTable {
  Library[] getLibraries();

  Library getLibraryByName(String name);

  String getTableLevel();

  ModifiableModel getModifiableModel();

  void addListener(Listener listener);

  void removeListener(Listener listener);

  interface ModifiableModel {
    Library createLibrary(String name);

    void removeLibrary(Library library);

    void commit();
  }

  interface Listener {
    void afterLibraryAdded(Library newLibrary);

    void afterLibraryRenamed(Library library);

    void beforeLibraryRemoved(Library library);

    void afterLibraryRemoved(Library library);
  }
}
