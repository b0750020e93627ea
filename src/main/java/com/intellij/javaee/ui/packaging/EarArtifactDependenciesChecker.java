/*
 * Checks the dependencies of an EAR artifact. Libraries and modules found under the EAR's "lib"
 * directory go into a shared collector. A single walk over the EAR's content, with nested
 * artifacts substituted, then does two things: it sorts child archives into web applications
 * (.war) and plain jars (.jar), and it records where each library jar root lands relative to the
 * EAR root. Finally every web application, and after that every jar, is checked against its own
 * content, its manifest class path and the shared "lib" content.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.deployment.DeploymentUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.CompositeElementWithManifest;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemsHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EarArtifactDependenciesChecker extends JavaeeArtifactDependenciesChecker {
  public EarArtifactDependenciesChecker(final ArtifactType artifactType, final ArtifactProblemsHolder manager) {
    super(manager, artifactType);
  }

  /**
   * Runs three phases in a fixed order: the shared "lib" collection, then the classifying walk,
   * then the per-archive checks. The checks need the finished jar-to-path map and both lists, so
   * they must come after the walk.
   */
  public void processEar(final CompositePackagingElement<?> rootElement) {
    final LibrariesAndModulesCollector common = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    // Only the children of the EAR's top-level "lib" directory are collected here. Every archive
    // check receives this collector as the content it shares with the rest of the EAR.
    ArtifactUtil.processDirectoryChildren(rootElement, PackagingElementPath.EMPTY, "lib", myContext, myArtifactType, common);
    // Maps a library jar root to its path inside the EAR, for example "lib/foo.jar". If the same
    // root appears twice, the later position overwrites the earlier one.
    final Map<VirtualFile, String> jarsToRelativePaths = new HashMap<VirtualFile, String>();
    final List<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>> webApplications = new ArrayList<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>>();
    final List<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>> jars = new ArrayList<Pair<? extends CompositePackagingElement<?>, PackagingElementPath>>();
    // The walk starts below the root, with a path that already holds the root composite. This lets
    // the path strings in the callback be taken relative to that root.
    ArtifactUtil.processElementsWithSubstitutions(rootElement.getChildren(), myContext, myArtifactType,
                                                  PackagingElementPath.EMPTY.appendComposite(rootElement), new PackagingElementProcessor<PackagingElement<?>>() {
      public boolean process(@NotNull PackagingElement<?> element, @NotNull PackagingElementPath path) {
        if (element instanceof CompositePackagingElement<?>) {
          final CompositePackagingElement<?> child = (CompositePackagingElement<?>)element;
          final String name = child.getName();
          // The suffix test ignores case, so "App.WAR" counts as a web application. A composite
          // that ends in neither suffix is not checked on its own, but it still passes through
          // addJars below.
          if (StringUtil.endsWithIgnoreCase(name, ".war")) {
            webApplications.add(Pair.<CompositePackagingElement<?>, PackagingElementPath>create(child, path));
          }
          else if (StringUtil.endsWithIgnoreCase(name, ".jar")) {
            jars.add(Pair.<CompositePackagingElement<?>, PackagingElementPath>create(child, path));
          }
        }
        // The stored relative path is built from the element's position below the EAR root and its
        // output file name.
        addJars(element, jarsToRelativePaths, StringUtil.trimStart(path.getPathStringFrom("/", rootElement), "/"));
        // Returning true keeps the traversal going, so every element is classified and mapped.
        return true;
      }
    });
    // All web applications are checked before any plain jar.
    for (Pair<? extends CompositePackagingElement<?>, PackagingElementPath> pair : webApplications) {
      processWebApplication(pair.getFirst(), pair.getSecond(), common, rootElement, jarsToRelativePaths);
    }
    for (Pair<? extends CompositePackagingElement<?>, PackagingElementPath> pair : jars) {
      processJar(pair.getFirst(), pair.getSecond(), common, rootElement, jarsToRelativePaths);
    }
  }

  /**
   * Only file-copy elements whose library root resolves to a non-null file are recorded. Every
   * other element is ignored.
   */
  private static void addJars(PackagingElement<?> element, Map<VirtualFile, String> jarsToRelativePaths, final String elementPath) {
    if (element instanceof FileCopyPackagingElement) {
      final FileCopyPackagingElement fileCopyElement = (FileCopyPackagingElement)element;
      final VirtualFile jarRoot = fileCopyElement.getLibraryRoot();
      if (jarRoot != null) {
        // For an element with path "lib" and output name "foo.jar", the stored value is
        // "lib/foo.jar".
        jarsToRelativePaths.put(jarRoot, DeploymentUtil.concatPaths(elementPath, fileCopyElement.getOutputFileName()));
      }
    }
  }

  /**
   * Collects what the jar itself contains and what its manifest class path points to inside the
   * EAR. Both are then passed to checkDependencies together with the shared "lib" content.
   */
  private void processJar(final CompositePackagingElement<?> jarRoot, final PackagingElementPath pathToJar,
                          LibrariesAndModulesCollector common,
                          final CompositePackagingElement<?> earRoot, final Map<VirtualFile, String> jarsToRelativePaths) {
    final LibrariesAndModulesCollector classpathCollector = collectLibrariesFromClasspath(jarRoot, earRoot);
    final LibrariesAndModulesCollector collector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    // The path passed here includes the jar's own composite, so paths of the collected elements
    // are rooted at the jar.
    ArtifactUtil.processElementsWithSubstitutions(jarRoot.getChildren(), myContext, myArtifactType,
                                                  pathToJar.appendComposite(jarRoot), collector);
    checkDependencies(new LibrariesAndModulesCollector[]{collector}, jarRoot, jarsToRelativePaths, pathToJar, classpathCollector, common);
  }

  private void processWebApplication(CompositePackagingElement<?> warRoot, PackagingElementPath pathToWar,
                                     final LibrariesAndModulesCollector common, final CompositePackagingElement<?> earRoot,
                                     final Map<VirtualFile, String> jarsToRelativePaths) {
    final LibrariesAndModulesCollector classpathCollector = collectLibrariesFromClasspath(warRoot, earRoot);
    processWebApplication(warRoot, pathToWar, jarsToRelativePaths, classpathCollector, common);
  }

  /**
   * Returns an empty collector when the archive has no manifest support or its manifest has no
   * class path.
   */
  private LibrariesAndModulesCollector collectLibrariesFromClasspath(CompositePackagingElement<?> archiveRoot, final CompositePackagingElement<?> earRoot) {
    final LibrariesAndModulesCollector classpathCollector = new LibrariesAndModulesCollector(myContext, myArtifactType, true);
    if (archiveRoot instanceof CompositeElementWithManifest) {
      List<String> classpath = myContext.getManifestFileProvider().getClasspathFromManifest(archiveRoot, myArtifactType);
      if (classpath != null) {
        for (String path : classpath) {
          // Each class-path entry is resolved relative to the EAR root, not relative to the
          // archive. An entry such as "lib/a.jar" therefore finds the element at that path under
          // the EAR.
          ArtifactUtil.processElementsByRelativePath(earRoot, path, myContext, myArtifactType, PackagingElementPath.EMPTY, classpathCollector);
        }
      }
    }
    return classpathCollector;
  }
}
