/*
 * Supplies the artifact editor's source tree with one item for each Java EE facet of a module
 * whose resources are not yet in the artifact. getSourceItems acts only under a module node. It
 * asks getNotAddedFacets, which takes every facet that getAllJavaeeFacets collects across the
 * registered Java EE facet types and removes the facets already referenced by resource elements in
 * the artifact.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ui.configuration.artifacts.sourceItems.ModuleSourceItemGroup;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingSourceItem;
import com.intellij.packaging.ui.PackagingSourceItemsProvider;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JavaeeFacetSourceItemsProvider extends PackagingSourceItemsProvider {
  @NotNull
  @Override
  public Collection<? extends PackagingSourceItem> getSourceItems(@NotNull ArtifactEditorContext editorContext,
                                                                  @NotNull Artifact artifact,
                                                                  PackagingSourceItem parent) {
    final List<PackagingSourceItem> items = new ArrayList<PackagingSourceItem>();
    // Any other parent, including null, yields an empty list.
    if (parent instanceof ModuleSourceItemGroup) {
      Module module = ((ModuleSourceItemGroup)parent).getModule();
      for (JavaeeFacet facet : getNotAddedFacets(editorContext, artifact, module)) {
        items.add(new JavaeeFacetSourceItem(facet));
      }
    }
    return items;
  }

  public static Collection<? extends JavaeeFacet> getNotAddedFacets(final ArtifactEditorContext editorContext, Artifact artifact, Module... modules) {
    // The set keeps one copy of a facet that was collected more than once and makes each removal a
    // simple lookup.
    final Set<JavaeeFacet> facets = new HashSet<JavaeeFacet>(getAllJavaeeFacets(editorContext, modules));
    ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), new Processor<JavaeeFacetResourcesPackagingElement>() {
      @Override
      public boolean process(JavaeeFacetResourcesPackagingElement element) {
        // An element whose facet does not resolve passes null, which removes nothing; returning
        // true keeps the walk going over all matching elements.
        facets.remove(element.findFacet(editorContext));
        return true;
      }
    }, editorContext, true);
    return facets;
  }

  public static List<JavaeeFacet> getAllJavaeeFacets(ArtifactEditorContext editorContext, Module[] modules) {
    List<JavaeeFacet> facets = new ArrayList<JavaeeFacet>();
    for (Module module : modules) {
      // Results are ordered by module and then by facet type; duplicates are kept here and dropped
      // only by the set in getNotAddedFacets.
      for (FacetTypeId<? extends JavaeeFacet> typeId : JavaeeFacetUtil.getInstance().getAllJavaeeFacetTypes()) {
        facets.addAll(editorContext.getFacetsProvider().getFacetsByType(module, typeId));
      }
    }
    return facets;
  }
}
