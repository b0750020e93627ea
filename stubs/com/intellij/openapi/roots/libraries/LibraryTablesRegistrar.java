// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTablesRegistrar.
package com.intellij.openapi.roots.libraries;

/**
 * Knows the library tables of custom levels.
 */
public abstract class LibraryTablesRegistrar {
  private static final LibraryTablesRegistrar ourInstance = new LibraryTablesRegistrar() {
  };
  private final java.util.List<LibraryTable> myTables = new java.util.concurrent.CopyOnWriteArrayList<LibraryTable>();

  public static LibraryTablesRegistrar getInstance() {
    return ourInstance;
  }

  public void registerLibraryTable(LibraryTable table) {
    myTables.add(table);
  }

  public java.util.List<LibraryTable> getCustomLibraryTables() {
    return myTables;
  }
}
