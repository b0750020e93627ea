/*
 * Collects predefined JavaScript libraries and their files from every provider registered under
 * the extension point and merges them. Each static method builds a fresh set per call, so
 * duplicates across providers collapse by equality and no result is cached.
 */
package com.intellij.lang.javascript.library;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.roots.libraries.scripting.ScriptingLibraryModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.HashSet;

import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class JSPredefinedLibraryProvider {
  public static final ExtensionPointName<JSPredefinedLibraryProvider> EP_NAME = ExtensionPointName.create("JavaScript.predefinedLibraryProvider");

  public abstract ScriptingLibraryModel[] getPredefinedLibraries();
  public abstract Set<VirtualFile> getPredefinedLibraryFiles();

  /**
   * Returns an empty set when no provider is registered, and the set's iteration order says
   * nothing about provider order.
   */
  public static Set<ScriptingLibraryModel> getAllPredefinedLibraries() {
    Set<ScriptingLibraryModel> allLibraries = new HashSet<ScriptingLibraryModel>();
    JSPredefinedLibraryProvider[] providers = Extensions.getExtensions(EP_NAME);
    for (JSPredefinedLibraryProvider provider : providers) {
      allLibraries.addAll(Arrays.asList(provider.getPredefinedLibraries()));
    }
    return allLibraries;
  }

  @NotNull
  public static Set<VirtualFile> getAllPredefinedLibraryFiles() {
    Set<VirtualFile> libFiles = new HashSet<VirtualFile>();
    JSPredefinedLibraryProvider[] providers = Extensions.getExtensions(EP_NAME);
    for (JSPredefinedLibraryProvider provider : providers) {
      libFiles.addAll(provider.getPredefinedLibraryFiles());
    }
    return libFiles;
  }
}
