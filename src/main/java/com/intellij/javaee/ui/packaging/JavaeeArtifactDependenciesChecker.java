/*
 * Checks that the modules packaged into a Java EE artifact have their production runtime
 * dependencies packaged too, and registers warnings with quick fixes where they are not.
 * processWebApplication gathers what a web archive places under WEB-INF/classes and WEB-INF/lib
 * into two collectors. It passes them to checkDependencies together with collectors for other
 * artifacts, whose contents also count as present. checkDependencies visits each used module once
 * and tests its library and module entries against all collectors through the contains and
 * getMissingRoots helpers. Missing jars that already have a relative path get a classpath warning
 * straight away; other gaps become per-module problem objects that serve as their own quick fixes,
 * plus a combined fix when a module has several.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.roots.DependencyScope;
import com.intellij.openapi.roots.ExportableOrderEntry;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.packaging.PackagingEditorUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.ui.ArtifactEditor;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeArtifactDependenciesChecker {
  /**
   * Read by subclasses as well as here; it is the type handed to every collector built by this
   * checker.
   */
  protected final ArtifactType myArtifactType;
  /**
   * Receives every warning; it is also the source of myContext, so both refer to the same problems
   * holder.
   */
  private final ArtifactProblemsHolder myManager;
  protected final PackagingElementResolvingContext myContext;

  public JavaeeArtifactDependenciesChecker(final ArtifactProblemsHolder manager, ArtifactType artifactType) {
    myContext = manager.getContext();
    myManager = manager;
    myArtifactType = artifactType;
  }

  /**
   * Only the used modules of collectors are inspected, while availableElementsCollectors only
   * widen what counts as already packaged. jarsToRelativePaths maps jar files to the relative
   * paths that may be added to the classpath of elementWithManifest.
   */
  protected void checkDependencies(LibrariesAndModulesCollector[] collectors,
                                   final CompositePackagingElement<?> elementWithManifest,
                                   final Map<VirtualFile, String> jarsToRelativePaths,
                                   final PackagingElementPath pathToElement, final LibrariesAndModulesCollector... availableElementsCollectors) {
    // May be null; the classpath quick fix then falls back to the editor of the artifact currently
    // being edited.
    final Artifact artifact = pathToElement.findLastArtifact(myContext);
    Set<Module> checkedModules = new THashSet<Module>();
    // Merged so that a library, file or module found in either group counts as present.
    final LibrariesAndModulesCollector[] allCollectors = ArrayUtil.mergeArrays(collectors, availableElementsCollectors);
    for (LibrariesAndModulesCollector collector : collectors) {
      for (final Pair<Module, List<PackagingElement<?>>> pair : collector.getUsedModules()) {
        final Module module = pair.getFirst();
        // add returns false for a module already seen, so a module used by both the classes and
        // the jars collector yields a single set of warnings.
        if (!checkedModules.add(module)) continue;
        final ModuleRootModel rootModel = myContext.getModulesProvider().getRootModel(module);
        final List<MissingElementInArtifactProblem> problems = new ArrayList<MissingElementInArtifactProblem>();
        // Only entries needed at production runtime are visited, which is why the scope fixes
        // offered below (TEST, PROVIDED) remove a warning. The processor returns true in every
        // branch, so the walk never stops early.
        rootModel.orderEntries().productionOnly().runtimeOnly().forEach(new Processor<OrderEntry>() {
          public boolean process(OrderEntry orderEntry) {
            if (orderEntry instanceof LibraryOrderEntry) {
              final LibraryOrderEntry libraryEntry = (LibraryOrderEntry)orderEntry;
              final Library library = libraryEntry.getLibrary();
              // Unresolved libraries, libraries packaged whole by any collector and libraries
              // holding servlet, JSP or EJB API classes are not reported.
              if (library == null || containsLibrary(allCollectors, library) || JavaeeArtifactTypeBase.isStandardJavaeeLibary(library)) return true;
              final String libraryName = library.getName();
              // Libraries whose name starts with "Maven: " are skipped as well.
              if (libraryName != null && libraryName.startsWith("Maven: ")) return true;
              // A library not packaged as a whole may still have its class roots packaged one by
              // one, so only the roots no collector includes remain. A library with no class roots
              // yields an empty list and no warning.
              final List<VirtualFile> missingRoots = getMissingRoots(allCollectors, library.getFiles(OrderRootType.CLASSES));
              if (!missingRoots.isEmpty()) {
                final List<String> classpath = new ArrayList<String>();
                boolean allJarsFound = true;
                // Example: with two missing jars, if both have entries in jarsToRelativePaths the
                // result is a single classpath warning. If only one does, allJarsFound turns false
                // and the whole library is reported as missing from the artifact instead.
                for (VirtualFile root : missingRoots) {
                  final String path = jarsToRelativePaths.get(root);
                  if (path != null) {
                    classpath.add(path);
                  }
                  else {
                    allJarsFound = false;
                  }
                }
                if (allJarsFound) {
                  // The joined path list is cut to 50 characters; the verb follows the count, as
                  // in "lib/a.jar, lib/b.jar are missing from the classpath of 'web'".
                  final String message = StringUtil.first(StringUtil.join(classpath, ", "), 50, true) +
                                         (classpath.size() > 1 ? " are " : " is ") + "missing from the classpath of '"
                                         + elementWithManifest.getName() + "'";
                  final ArtifactProblemQuickFix fix = new ArtifactProblemQuickFix("Add jars to the classpath") {
                    public void performFix(final ArtifactEditorContext artifactEditorContext) {
                      final ArtifactEditor editor = artifact != null
                                                    ? artifactEditorContext.getOrCreateEditor(artifact)
                                                    : artifactEditorContext.getThisArtifactEditor();
                      // The same classpath list built above is captured and added to
                      // elementWithManifest when the fix runs.
                      editor.addToClasspath(elementWithManifest, classpath);
                    }
                  };
                  // Attached to the packaging path through which the module was found, so the
                  // warning points at that module element.
                  myManager.registerWarning(message, "jars-missing-from-classpath", pair.getSecond(), fix);
                }
                else {
                  String message = "Library '" + PackagingEditorUtil.getLibraryItemText(library, false) + "' required for module '" +
                                   module.getName() + "' is missing from the artifact";
                  problems.add(new MissingLibraryInArtifactProblem(module, library, message, libraryEntry, pair.getSecond()));
                }
              }
            }
            else if (orderEntry instanceof ModuleOrderEntry) {
              final ModuleOrderEntry moduleOrderEntry = (ModuleOrderEntry)orderEntry;
              final Module dependency = moduleOrderEntry.getModule();
              // Unresolved module dependencies and modules whose type is not a Java module type
              // are ignored.
              if (dependency == null || !(ModuleType.get(dependency) instanceof JavaModuleType)) return true;

              if (!containsModule(allCollectors, dependency)) {
                String errorMessage = "Module '" + dependency.getName() + "' required for module '" + module.getName() + "' is missing from the artifact";
                problems.add(new MissingModuleInArtifactProblem(module, dependency, errorMessage, moduleOrderEntry, pair.getSecond()));
              }
            }
            return true;
          }
        });
        // Built only for two or more problems; with a single problem, that problem's own fix
        // already does the same.
        ArtifactProblemQuickFix addAllLibrariesFix = null;
        if (problems.size() > 1) {
          addAllLibrariesFix = new AddAllDependenciesQuickFix(problems, module);
        }
        // Each problem registers itself; when problems has one entry, addAllLibrariesFix is still
        // null and is left out.
        for (MissingElementInArtifactProblem problem : problems) {
          problem.registerWarning(myManager, addAllLibrariesFix);
        }
      }
    }
  }

  /**
   * The entry passed in comes from the read-only root model, so the fix searches the modifiable
   * model for the entry that compares equal and changes the scope of the first such match. If none
   * matches, nothing changes.
   */
  @NotNull
  private static ArtifactProblemQuickFix createSetDependencyScopeFix(final Module module, final OrderEntry entry,
                                                                     final DependencyScope scope) {
    return new ArtifactProblemQuickFix("Change '" + entry.getPresentableName() + "' scope to '" + scope.toString() + "'") {
      public void performFix(ArtifactEditorContext artifactEditorContext) {
        final ModifiableRootModel model = artifactEditorContext.getOrCreateModifiableRootModel(module);
        for (OrderEntry e : model.getOrderEntries()) {
          if (e.compareTo(entry) == 0) {
            ((ExportableOrderEntry)e).setScope(scope);
            break;
          }
        }
      }
    };
  }

  /**
   * Applies the individual fixes of all problems of one module, in the order they were found.
   */
  private static class AddAllDependenciesQuickFix extends ArtifactProblemQuickFix {
    private final List<MissingElementInArtifactProblem> myProblems;


    public AddAllDependenciesQuickFix(List<MissingElementInArtifactProblem> problems, Module module) {
      super("Add all missing dependencies of '" + module.getName() + "' to the artifact");
      myProblems = problems;
    }

    public void performFix(ArtifactEditorContext artifactEditorContext) {
      for (MissingElementInArtifactProblem problem : myProblems) {
        problem.performFix(artifactEditorContext);
      }
    }
  }

  /**
   * Compares by equals against the used modules of every collector; true on the first match.
   */
  private static boolean containsModule(LibrariesAndModulesCollector[] collectors, final Module module) {
    for (LibrariesAndModulesCollector collector : collectors) {
      for (Pair<Module, List<PackagingElement<?>>> usedModule : collector.getUsedModules()) {
        if (usedModule.getFirst().equals(module)) {
          return true;
        }
      }
    }
    return false;
  }

  private static boolean containsLibrary(LibrariesAndModulesCollector[] collectors, final Library library) {
    for (LibrariesAndModulesCollector collector : collectors) {
      if (collector.getIncludedLibraries().contains(library)) return true;
    }
    return false;
  }

  private static boolean containsLibraryFile(LibrariesAndModulesCollector[] collectors, VirtualFile file) {
    for (LibrariesAndModulesCollector collector : collectors) {
      if (collector.getIncludedLibraryFiles().contains(file)) return true;
    }
    return false;
  }

  /**
   * Keeps the order of roots; an empty roots array gives an empty list.
   */
  private static List<VirtualFile> getMissingRoots(LibrariesAndModulesCollector[] collectors, VirtualFile[] roots) {
    List<VirtualFile> missingRoots = new SmartList<VirtualFile>();
    for (VirtualFile root : roots) {
      if (!containsLibraryFile(collectors, root)) {
        missingRoots.add(root);
      }
    }
    return missingRoots;
  }

  /**
   * The two collectors differ only in their boolean argument and in the directory they are filled
   * from. warRoot serves both as the searched root and as the element whose classpath the jar fix
   * extends.
   */
  public void processWebApplication(CompositePackagingElement<?> warRoot, final PackagingElementPath pathToWar,
                                    Map<VirtualFile, String> jarsToRelativePaths, LibrariesAndModulesCollector... availableArtifactsCollectors) {
    final LibrariesAndModulesCollector classesCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, false);
    ArtifactUtil.processDirectoryChildren(warRoot, pathToWar, "WEB-INF/classes", myContext, myArtifactType, classesCollector);
    final LibrariesAndModulesCollector jarsCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    ArtifactUtil.processDirectoryChildren(warRoot, pathToWar, "WEB-INF/lib", myContext, myArtifactType, jarsCollector);
    checkDependencies(new LibrariesAndModulesCollector[]{classesCollector, jarsCollector}, warRoot, jarsToRelativePaths, pathToWar, availableArtifactsCollectors);
  }

  /**
   * Each instance is both a reported problem and the quick fix that adds the missing item;
   * subclasses supply performFix and the problem type id.
   */
  private abstract static class MissingElementInArtifactProblem extends ArtifactProblemQuickFix {
    private final String myProblemTypeId;
    private final ExportableOrderEntry myOrderEntry;
    private final Module myModule;
    private final List<PackagingElement<?>> myModuleElementPath;
    private final String myErrorMessage;

    private MissingElementInArtifactProblem(String actionName, String problemTypeId, final ExportableOrderEntry orderEntry,
                                            final Module module, final List<PackagingElement<?>> moduleElementPath, String errorMessage) {
      super(actionName);
      myProblemTypeId = problemTypeId;
      myOrderEntry = orderEntry;
      myModule = module;
      myModuleElementPath = moduleElementPath;
      myErrorMessage = errorMessage;
    }

    /**
     * Fixes are offered in a fixed order: this problem's own fix, then the optional combined fix,
     * then changing the entry's scope to TEST or to PROVIDED.
     */
    public void registerWarning(@NotNull ArtifactProblemsHolder problemsHolder, @Nullable ArtifactProblemQuickFix addAllLibrariesFix) {
      ArtifactProblemQuickFix scopeFix1 = createSetDependencyScopeFix(myModule, myOrderEntry, DependencyScope.TEST);
      ArtifactProblemQuickFix scopeFix2 = createSetDependencyScopeFix(myModule, myOrderEntry, DependencyScope.PROVIDED);
      if (addAllLibrariesFix != null) {
        problemsHolder.registerWarning(myErrorMessage, myProblemTypeId, myModuleElementPath, this, addAllLibrariesFix, scopeFix1, scopeFix2);
      }
      else {
        problemsHolder.registerWarning(myErrorMessage, myProblemTypeId, myModuleElementPath, this, scopeFix1, scopeFix2);
      }
    }

  }

  private static class MissingLibraryInArtifactProblem extends MissingElementInArtifactProblem {
    private final Library myLibrary;

    public MissingLibraryInArtifactProblem(final Module module, final Library library, String errorMessage,
                                           final LibraryOrderEntry libraryEntry, final List<PackagingElement<?>> moduleElementPath) {
      super("Add '" + PackagingEditorUtil.getLibraryItemText(library, false) + "' to the artifact", "library-missing-from-artifact",
            libraryEntry, module, moduleElementPath, errorMessage);
      myLibrary = library;
    }

    public void performFix(ArtifactEditorContext artifactEditorContext) {
      // Always acts on the editor of the current artifact, unlike the classpath fix, which may
      // open the editor of another artifact.
      artifactEditorContext.getThisArtifactEditor().putLibraryIntoDefaultLocation(myLibrary);
    }
  }

  private static class MissingModuleInArtifactProblem extends MissingElementInArtifactProblem {
    private final Module myDependency;

    public MissingModuleInArtifactProblem(final Module module, final Module dependency, final String errorMessage,
                                          final ModuleOrderEntry moduleOrderEntry,
                                          final List<PackagingElement<?>> moduleElementPath) {
      super("Add '" + dependency.getName() + "' to the artifact", "module-missing-from-artifact", moduleOrderEntry, module, moduleElementPath,
            errorMessage);
      myDependency = dependency;
    }

    public void performFix(ArtifactEditorContext artifactEditorContext) {
      // Puts the dependency module, not the module that requires it, into the current artifact.
      artifactEditorContext.getThisArtifactEditor().putModuleIntoDefaultLocation(myDependency);
    }
  }
}
