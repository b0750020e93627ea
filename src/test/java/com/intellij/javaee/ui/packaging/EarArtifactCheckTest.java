/*
 * Finds the exploded EAR artifact type among the registered artifact types and runs its
 * root-element check on packaging trees built from Dom objects, collecting the messages the check
 * sends to the problems holder. The check reads a module's dependencies through the resolving
 * context's modules provider, whose root model lists one order entry. The first test leaves a
 * dependent module out of the EAR and expects a missing-module warning. The second places a
 * library jar in a separate folder of the EAR and expects a classpath warning that names the jar
 * by its path inside the EAR.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.LibraryOrderEntry;
import com.intellij.openapi.roots.ModuleOrderEntry;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.impl.elements.ModuleOutputPackagingElement;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** Validating an enterprise application artifact, as the host does through its registered artifact type. */
class EarArtifactCheckTest {
  /**
   * Children are copied into an ArrayList, which unlike List.of accepts changes.
   */
  private static CompositePackagingElement<?> composite(Class<? extends CompositePackagingElement<?>> type, String name, PackagingElement<?>... children) {
    return Dom.of(type, Map.of("getName", name, "getChildren", new ArrayList<>(List.of(children))));
  }

  @Test
  void modulesMissingFromTheEarAreReported() {
    // Stays null if the type is not registered, and the check call below then fails with a
    // NullPointerException.
    ExplodedEarArtifactType type = null;
    for (ArtifactType artifactType : com.intellij.openapi.extensions.ExtensionPointName.<ArtifactType>create("com.intellij.packaging.artifactType").getExtensions()) {
      if (artifactType instanceof ExplodedEarArtifactType) type = (ExplodedEarArtifactType)artifactType;
    }
    final Module core = Dom.of(Module.class, Map.of("getName", "core"));
    final Module web = Dom.of(Module.class, Map.of("getName", "web"));
    // The web module's only dependency is module core, which the EAR built below does not contain.
    final ModuleOrderEntry dependency = Dom.of(ModuleOrderEntry.class, Map.of("getModule", core));
    final ModuleRootModel webModel = Dom.of(ModuleRootModel.class, Map.of("orderEntries", new com.intellij.openapi.roots.OrderEnumerator(new OrderEntry[]{dependency})));
    final PackagingElementResolvingContext context = Dom.of(PackagingElementResolvingContext.class, Map.of(
      "getModulesProvider", Dom.of(ModulesProvider.class, Map.of("getRootModel", webModel))));
    final List<String> warnings = new ArrayList<>();
    // Warnings and errors go into the same list, so the assertion sees either kind.
    final ArtifactProblemsHolder holder = Dom.of(ArtifactProblemsHolder.class, Map.of(
      "getContext", context,
      "registerWarning", (Function<Object[], Object>)args -> warnings.add((String)args[0]),
      "registerError", (Function<Object[], Object>)args -> warnings.add((String)args[0])));

    final ModuleOutputPackagingElement webOutput = Dom.of(ModuleOutputPackagingElement.class, Map.of("findModule", web));
    // app.ear holds web.war with web's output under WEB-INF/classes and nothing for core, so core
    // is the missing module.
    final CompositePackagingElement<?> ear = composite(ArchivePackagingElement.class, "app.ear",
      composite(ArchivePackagingElement.class, "web.war", composite(DirectoryPackagingElement.class, "WEB-INF", composite(DirectoryPackagingElement.class, "classes", webOutput))));
    type.checkRootElement(ear, Dom.of(Artifact.class, Map.of("getName", "app")), holder);
    assertEquals(List.of("Module 'core' required for module 'web' is missing from the artifact"), warnings);
  }

  /** The war's module needs a library whose jar the EAR holds in a folder of its own: the jar is named by its path in the EAR. */
  @Test
  void aJarElsewhereInTheEarIsNamedByItsPathInTheEar() {
    final VirtualFile jar = Dom.impl(VirtualFile.class, Map.of("getName", "util.jar"));
    final Library util = Dom.of(Library.class, Map.of("getName", "util", "getFiles", new VirtualFile[]{jar}));
    final LibraryOrderEntry dependency = Dom.of(LibraryOrderEntry.class, Map.of("getLibrary", util));
    final ModuleRootModel webModel = Dom.of(ModuleRootModel.class, Map.of("orderEntries", new com.intellij.openapi.roots.OrderEnumerator(new OrderEntry[]{dependency})));
    final PackagingElementResolvingContext context = Dom.of(PackagingElementResolvingContext.class, Map.of(
      "getModulesProvider", Dom.of(ModulesProvider.class, Map.of("getRootModel", webModel))));
    final List<String> warnings = new ArrayList<>();
    final ArtifactProblemsHolder holder = Dom.of(ArtifactProblemsHolder.class, Map.of(
      "getContext", context, "registerWarning", (Function<Object[], Object>)args -> warnings.add((String)args[0])));
    final ModuleOutputPackagingElement webOutput = Dom.of(ModuleOutputPackagingElement.class, Map.of("findModule", Dom.of(Module.class, Map.of("getName", "web"))));
    // The copy points at the same VirtualFile the library lists, which is how the check can tie
    // the copied file to the library.
    final FileCopyPackagingElement copy = Dom.of(FileCopyPackagingElement.class, Map.of("getLibraryRoot", jar, "getOutputFileName", "util.jar"));
    // The jar sits in app.ear/shared and not inside web.war, so the message names it
    // shared/util.jar, the folder plus the output file name.
    final CompositePackagingElement<?> ear = composite(ArchivePackagingElement.class, "app.ear",
      composite(ArchivePackagingElement.class, "web.war", composite(DirectoryPackagingElement.class, "WEB-INF", composite(DirectoryPackagingElement.class, "classes", webOutput))),
      composite(DirectoryPackagingElement.class, "shared", copy));
    // Every registered EAR type runs the check; if none is registered, no warning is produced and
    // the assertion fails.
    for (ArtifactType type : com.intellij.openapi.extensions.ExtensionPointName.<ArtifactType>create("com.intellij.packaging.artifactType").getExtensions()) {
      if (type instanceof ExplodedEarArtifactType) type.checkRootElement(ear, Dom.of(Artifact.class, Map.of("getName", "app")), holder);
    }
    assertEquals(List.of("shared/util.jar is missing from the classpath of 'web.war'"), warnings);
  }
}
