package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ModuleSettings;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.PathUtil;

import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns the old packaging entries of one module into artifact elements: myRoot receives the items
 * placed inside the archive/output, myExternal those placed next to it ("../" paths). Items linked
 * via manifest are also added to the classpath returned by getOrCreateClasspath.
 */
public abstract class ContainerElementProcessorBase<C extends AbstractPackagingConverter> {
  protected final Element myRoot;
  protected final Element myExternal;
  protected final ModuleSettings myModuleSettings;
  protected final C myContext;

  protected ContainerElementProcessorBase(Element root, Element external, ModuleSettings moduleSettings, C context) {
    myRoot = root;
    myExternal = external;
    myModuleSettings = moduleSettings;
    myContext = context;
  }

  public abstract void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod);

  /**
   * A project/application library becomes a library element. A module library (level "module")
   * copies its roots: jar roots ("jar://path!/") as files, others as directories.
   */
  public void processLibraryLink(@NotNull String level, @Nullable String libraryName, @NotNull String outputPath,
                                 @NotNull PackagingMethod packagingMethod, @NotNull List<String> urls) throws CannotConvertException {
    // The output path and method pick the parent: "/lib/a.jar" with a jar method gives archive
    // a.jar inside directory lib.
    Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
    // Any level other than "module" refers to a library by name instead of copying its roots.
    if (!"module".equals(level)) {
      if (libraryName == null) {
        throw new CannotConvertException("Library without name in module " + myModuleSettings.getModuleName());
      }
      PackagingConversionUtil.addLibrary(parent, level, libraryName);
      // The whole library gets the single classpath entry of its output path.
      addToClasspath(packagingMethod, outputPath);
      return;
    }
    for (String url : urls) {
      String path = myModuleSettings.expandPath(PathUtil.toPresentableUrl(url));
      // Jar roots end in "!/": "/l/a.jar!/" becomes "/l/a.jar", which is copied as a file.
      if (path.endsWith("!/")) {
        path = path.substring(0, path.length() - 2);
        PackagingConversionUtil.addFileCopy(parent, FileUtil.toSystemIndependentName(path), null);
        // With a jar method every root goes into one jar, which gets its single entry after the
        // loop instead.
        if (packagingMethod.isLinkViaManifest() && !packagingMethod.isJar()) {
          // Each copied jar gets its own entry: output path "/lib" and "/l/a.jar" give "lib/" +
          // "a.jar" = "lib/a.jar".
          getOrCreateClasspath().add(PackagingConversionUtil.getClasspathEntry(outputPath, packagingMethod) + PathUtil.getFileName(path));
        }
      }
      else {
        PackagingConversionUtil.addDirectoryCopy(parent, FileUtil.toSystemIndependentName(path));
        if (packagingMethod.isLinkViaManifest() && !packagingMethod.isJar()) {
          // Directory roots share the output path's entry, which addToClasspath adds only once.
          addToClasspath(packagingMethod, outputPath);
        }
      }
    }
    // All roots share one jar here, so the classpath gets that jar's entry once, whatever the
    // number of roots.
    if (packagingMethod.isJar()) {
      addToClasspath(packagingMethod, outputPath);
    }
  }

  /** Links to other facets are only understood by facet packaging; here they cannot be converted. */
  public void processFacetLink(@Nullable String facetPointer, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod)
    throws CannotConvertException {
    throw new CannotConvertException("Facet " + facetPointer + " cannot be packaged in module " + myModuleSettings.getModuleName());
  }

  /** Adds the output path's classpath entry (once) when the method links via manifest. */
  protected void addToClasspath(@NotNull PackagingMethod packagingMethod, @NotNull String outputPath) {
    if (packagingMethod.isLinkViaManifest()) {
      List<String> classpath = getOrCreateClasspath();
      String entry = PackagingConversionUtil.getClasspathEntry(outputPath, packagingMethod);
      // Several items often share one output path; without this check Class-Path would repeat the
      // entry.
      if (!classpath.contains(entry)) {
        classpath.add(entry);
      }
    }
  }

  protected abstract List<String> getOrCreateClasspath();
}
