/*
 * Resolves module and library names for a project: modules by exact name among the project's
 * modules; libraries in the project table, then the application table, then each custom table,
 * giving the first match or null. Both constructors keep only the project, so a module context
 * searches the whole project too.
 */
package com.intellij.lang.aspectj.compiler;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.libraries.LibraryTable;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;

/**
 * Where the aspect path entries are resolved: the project's modules and the known library tables.
 * Made for a project (compiler settings) or a module (facet settings).
 */
public class AjClassPathContext {
  private final Project myProject;

  public AjClassPathContext(Project project) {
    myProject = project;
  }

  public AjClassPathContext(Module module) {
    myProject = module.getProject();
  }

  /**
   * Linear, case-sensitive scan; null when no module has that name.
   */
  public Module findModule(String name) {
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }

  public Library findLibrary(String name) {
    Library found = LibraryTablesRegistrar.getInstance().getLibraryTable(myProject).getLibraryByName(name);
    // The no-argument table is the application-level one, checked only when the project has no
    // library of that name.
    if (found == null) found = LibraryTablesRegistrar.getInstance().getLibraryTable().getLibraryByName(name);
    if (found != null) return found;
    // Custom tables are searched in the registrar's order; the first match wins.
    for (LibraryTable table : LibraryTablesRegistrar.getInstance().getCustomLibraryTables()) {
      final Library library = table.getLibraryByName(name);
      if (library != null) return library;
    }
    return null;
  }
}
