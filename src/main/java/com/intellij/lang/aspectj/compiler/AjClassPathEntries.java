package com.intellij.lang.aspectj.compiler;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.util.xmlb.annotations.Transient;

import java.util.List;

/**
 * The entries of an aspect path: libraries and modules, saved by name and resolved against a
 * context when used.
 */
public class AjClassPathEntries {
  public abstract static class Entry {
    /**
     * Only the name is saved. It starts empty, never null.
     */
    public String name = "";

    public abstract void resolve(AjClassPathContext context);

    public String toString() {
      return name;
    }
  }

  public abstract static class LibraryEntry extends Entry {
    /**
     * Transient, so it is not saved. It stays null until create or resolve sets it, and after
     * resolve when nothing has the name.
     */
    @Transient public Library library;

    public void resolve(AjClassPathContext context) {
      library = context.findLibrary(name);
    }
  }

  /** A library of the application's table. */
  public static class AppLibraryEntry extends LibraryEntry {
  }

  /** A library of the project's table. */
  public static class ProjectLibraryEntry extends LibraryEntry {
  }

  public static class ModuleEntry extends Entry {
    @Transient public Module module;

    public void resolve(AjClassPathContext context) {
      module = context.findModule(name);
    }
  }

  public static Entry create(Library library) {
    // A library given as an object is always recorded as a project library entry.
    final LibraryEntry entry = new ProjectLibraryEntry();
    entry.name = library.getName();
    entry.library = library;
    return entry;
  }

  public static Entry create(Module module) {
    final ModuleEntry entry = new ModuleEntry();
    entry.name = module.getName();
    entry.module = module;
    return entry;
  }

  /** Resolves every entry of the path against the context. */
  public static void update(List<Entry> entries, AjClassPathContext context) {
    for (Entry entry : entries) {
      entry.resolve(context);
    }
  }
}
