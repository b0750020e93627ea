// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTablesRegistrar.
package com.intellij.openapi.roots.libraries;

/**
 * Knows the application's library table, each project's, and the tables of custom levels. An interface in the stand-in so the launcher can hand
 * one to components' constructors.
 */
public interface LibraryTablesRegistrar {
  static LibraryTablesRegistrar getInstance() {
    return Holder.INSTANCE;
  }

  void registerLibraryTable(LibraryTable table);

  java.util.List<LibraryTable> getCustomLibraryTables();

  LibraryTable getLibraryTable();

  LibraryTable getLibraryTable(com.intellij.openapi.project.Project project);

  final class Holder {
    private static final LibraryTablesRegistrar INSTANCE = new LibraryTablesRegistrar() {
      private final java.util.List<LibraryTable> myTables = new java.util.concurrent.CopyOnWriteArrayList<LibraryTable>();

      public void registerLibraryTable(LibraryTable table) {
        myTables.add(table);
      }

      private final LibraryTable myApplicationTable = new Table("application");
      private final java.util.Map<com.intellij.openapi.project.Project, LibraryTable> myProjectTables =
        java.util.Collections.synchronizedMap(new java.util.WeakHashMap<com.intellij.openapi.project.Project, LibraryTable>());

      public java.util.List<LibraryTable> getCustomLibraryTables() {
        return myTables;
      }

      public LibraryTable getLibraryTable() {
        return myApplicationTable;
      }

      public LibraryTable getLibraryTable(com.intellij.openapi.project.Project project) {
        // Each project gets an empty in-memory table the first time it is asked for, and that
        // table is held weakly. IntelliJ instead loads the project's table from the libraries the
        // project has stored.
        return myProjectTables.computeIfAbsent(project, p -> new Table("project"));
      }
    };

    private static final class Table extends com.intellij.openapi.roots.impl.libraries.LibraryTableBase {
      private final String myLevel;

      Table(String level) {
        myLevel = level;
      }

      public String getTableLevel() {
        return myLevel;
      }

      /**
       * Tables here have no presentation, unlike IntelliJ's project and application tables, which
       * give names and descriptions for the UI.
       */
      public LibraryTablePresentation getPresentation() {
        return null;
      }
    }
  }
}
