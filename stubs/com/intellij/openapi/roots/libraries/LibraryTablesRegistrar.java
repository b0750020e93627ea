// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTablesRegistrar.
package com.intellij.openapi.roots.libraries;

/**
 * Knows the library tables of custom levels. An interface in the stand-in so the launcher can hand
 * one to components' constructors.
 */
public interface LibraryTablesRegistrar {
  static LibraryTablesRegistrar getInstance() {
    return Holder.INSTANCE;
  }

  void registerLibraryTable(LibraryTable table);

  java.util.List<LibraryTable> getCustomLibraryTables();

  final class Holder {
    private static final LibraryTablesRegistrar INSTANCE = new LibraryTablesRegistrar() {
      private final java.util.List<LibraryTable> myTables = new java.util.concurrent.CopyOnWriteArrayList<LibraryTable>();

      public void registerLibraryTable(LibraryTable table) {
        myTables.add(table);
      }

      public java.util.List<LibraryTable> getCustomLibraryTables() {
        return myTables;
      }
    };
  }
}
