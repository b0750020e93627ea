/*
 * Answers web-artifact questions for the packaging model. It decides which artifact types count as
 * web applications (exploded and archived WAR) and which project artifacts have those types. It
 * also decides where a library's files go inside a WAR. For an EAR artifact, it finds a web
 * facet's context root and the name under which the facet's resources are packed. Library
 * placement and the URI lookup both rely on the artifact manager's resolving context to interpret
 * packaging elements.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.context.DefaultWebModuleContextProvider;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.javaee.web.WebFacetContextProvider;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Ref;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebArtifactUtilImpl extends WebArtifactUtil {
  /**
   * True only for the exploded WAR and WAR types. Any other type, an EAR included, gives false.
   */
  public boolean isWebApplication(@NotNull final ArtifactType artifactType) {
    return artifactType.equals(ExplodedWarArtifactType.getInstance()) || artifactType.equals(WarArtifactType.getInstance());
  }

  @Override
  public ArtifactType getExplodedWarArtifactType() {
    return ExplodedWarArtifactType.getInstance();
  }

  @Override
  public ArtifactType getWarArtifactType() {
    return WarArtifactType.getInstance();
  }

  public Collection<? extends Artifact> getWebArtifacts(@NotNull Project project) {
    final List<Artifact> result = new ArrayList<Artifact>();
    // The result keeps the manager's artifact order, filtered by type.
    for (Artifact artifact : ArtifactManager.getInstance(project).getArtifacts()) {
      if (isWebApplication(artifact.getArtifactType())) {
        result.add(artifact);
      }
    }
    return result;
  }

  public void addLibrary(@NotNull Library library, @NotNull Artifact artifact, @NotNull Project project) {
    ArtifactManager artifactManager = ArtifactManager.getInstance(project);
    List<? extends PackagingElement<?>> elements = PackagingElementFactory.getInstance().createLibraryElements(library);
    for (PackagingElement<?> element : elements) {
      // Each element is placed on its own. One whose files include directories with classes goes
      // under WEB-INF/classes, and any other goes under WEB-INF/lib. A single library can
      // therefore be split across both folders.
      final String dir = element.getFilesKind(artifactManager.getResolvingContext()).containsDirectoriesWithClasses() ? "classes" : "lib";
      artifactManager.addElementsToDirectory(artifact, "WEB-INF/" + dir, element);
    }
  }

  /**
   * Returns the exploded type first, then the archive type, in a fresh list on each call.
   */
  public Collection<? extends ArtifactType> getWebArtifactTypes() {
    final List<ArtifactType> list = new ArrayList<ArtifactType>();
    list.add(getExplodedWarArtifactType());
    list.add(getWarArtifactType());
    return list;
  }

  @Nullable
  public String getContextRoot(@NotNull final Artifact earArtifact, @NotNull final WebFacet webFacet) {
    // Delegates to the facet context provider, with the default web module context provider as the
    // source.
    return WebFacetContextProvider.getModuleContext(DefaultWebModuleContextProvider.INSTANCE, earArtifact, webFacet);
  }

  /**
   * Returns the name of the composite element that directly contains this facet's resources inside
   * the EAR, or null when no match is found.
   */
  public String getModuleWebUri(@NotNull Artifact earArtifact, @NotNull final WebFacet webFacet) {
    Project project = webFacet.getModule().getProject();
    final Ref<String> parentElementNameRef = Ref.create(null);
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    // process returns true in every case, so the walk never stops early. If the facet's resources
    // appear under several parents, the last one visited is the one returned.
    PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor =
      new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
        public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
          final CompositePackagingElement<?> parent = path.getLastParent();
          // An element for another facet, or a match with no parent, leaves the ref unchanged.
          if (webFacet.equals(element.findFacet(context)) && parent != null) {
            parentElementNameRef.set(parent.getName());
          }
          return true;
        }
      };
    ArtifactUtil.processPackagingElements(earArtifact, JavaeeFacetResourcesElementType.getInstance(),
                                          processor, context, true);
    return parentElementNameRef.get();
  }
}
