/*
 * Walks an artifact's packaging elements and records which libraries, library files and module
 * outputs it contains. process handles each visited element and, when jar processing is enabled,
 * also visits the children of archive elements with their substitutions expanded.
 * processClassesElement sorts each element into one of three collections by its kind. Library
 * elements are never expanded into their substitutions, so they are recorded as Library objects.
 * After the walk, the getters return the collections themselves.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.DirectoryCopyPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.impl.elements.LibraryPackagingElement;
import com.intellij.packaging.impl.elements.ModuleOutputPackagingElement;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class LibrariesAndModulesCollector extends PackagingElementProcessor<PackagingElement<?>> {
  /**
   * A THashSet, so a library referenced several times is recorded once.
   */
  private final Set<Library> myIncludedLibraries = new THashSet<Library>();
  /**
   * Holds library roots of copied files, jar roots found in copied directories, or the copied
   * directories themselves.
   */
  private final Set<VirtualFile> myIncludedLibraryFiles = new THashSet<VirtualFile>();
  /**
   * Each pair holds a module and the path elements that lead to its output element; a module
   * reached by two paths appears twice.
   */
  private final List<Pair<Module, List<PackagingElement<?>>>> myUsedModules = new ArrayList<Pair<Module, List<PackagingElement<?>>>>();
  private final PackagingElementResolvingContext myContext;
  private final ArtifactType myArtifactType;
  private final boolean myProcessJars;

  public LibrariesAndModulesCollector(PackagingElementResolvingContext context, ArtifactType artifactType, final boolean processJars) {
    myContext = context;
    myArtifactType = artifactType;
    myProcessJars = processJars;
  }

  public boolean process(@NotNull final PackagingElement<?> element, @NotNull PackagingElementPath path) {
    processClassesElement(element, path);
    // Archives are opened only when myProcessJars is set; their children go through
    // processClassesElement alone, without this archive branch.
    if (element instanceof ArchivePackagingElement && myProcessJars) {
      final ArchivePackagingElement archiveElement = (ArchivePackagingElement)element;
      // Extending the path with the archive means that module paths recorded inside it include the
      // archive.
      final PackagingElementPath childPath = path.appendComposite((CompositePackagingElement)archiveElement);
      ArtifactUtil.processElementsWithSubstitutions(archiveElement.getChildren(), myContext, myArtifactType, childPath,
                                                    new PackagingElementProcessor<PackagingElement<?>>() {
                                                      public boolean process(@NotNull PackagingElement<?> element,
                                                                             @NotNull PackagingElementPath path) {
                                                        processClassesElement(element, path);
                                                        return true;
                                                      }
                                                    });
    }
    // Always returns true, so the walk continues over every element.
    return true;
  }

  private void processClassesElement(PackagingElement<?> element, PackagingElementPath path) {
    if (element instanceof FileCopyPackagingElement) {
      // A null library root is skipped.
      ContainerUtil.addIfNotNull(((FileCopyPackagingElement)element).getLibraryRoot(), myIncludedLibraryFiles);
    }
    else if (element instanceof DirectoryCopyPackagingElement) {
      final VirtualFile dir = ((DirectoryCopyPackagingElement)element).findFile();
      if (dir != null) {
        // With jar processing on, each direct child of the directory that has a jar root adds that
        // root, and a child without one adds nothing; with it off, the directory itself is
        // recorded.
        if (myProcessJars) {
          for (VirtualFile child : dir.getChildren()) {
            VirtualFile jarRoot = JarFileSystem.getInstance().getJarRootForLocalFile(child);
            if (jarRoot != null) {
              myIncludedLibraryFiles.add(jarRoot);
            }
          }
        }
        else {
          myIncludedLibraryFiles.add(dir);
        }
      }
    }
    else if (element instanceof LibraryPackagingElement) {
      ContainerUtil.addIfNotNull(((LibraryPackagingElement)element).findLibrary(myContext), myIncludedLibraries);
    }
    else if (element instanceof ModuleOutputPackagingElement) {
      ModuleOutputPackagingElement moduleOutputElement = (ModuleOutputPackagingElement)element;
      Module module = moduleOutputElement.findModule(myContext);
      if (module != null) {
        // The copied path is reversed before the module output element is appended, so the list
        // always ends with that element; a path [A, B] becomes [B, A, element].
        List<PackagingElement<?>> pathElements = new ArrayList<PackagingElement<?>>(path.getAllElements());
        Collections.reverse(pathElements);
        pathElements.add(element);
        myUsedModules.add(Pair.<Module,List<PackagingElement<?>>>create(module, pathElements));
      }
    }
  }

  @Override
  public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
    // Leaving library elements unexpanded lets them reach processClassesElement as
    // LibraryPackagingElement and land in myIncludedLibraries; every other complex element is
    // replaced by its substitution.
    return !(element instanceof LibraryPackagingElement);
  }

  public List<Pair<Module, List<PackagingElement<?>>>> getUsedModules() {
    return myUsedModules;
  }

  public Set<Library> getIncludedLibraries() {
    return myIncludedLibraries;
  }

  public Set<VirtualFile> getIncludedLibraryFiles() {
    return myIncludedLibraryFiles;
  }
}
