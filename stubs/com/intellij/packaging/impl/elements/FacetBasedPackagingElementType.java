// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.impl.elements.FacetBasedPackagingElementType.
package com.intellij.packaging.impl.elements;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;

import java.util.ArrayList;
import java.util.List;

/**
 * An element type made for a facet of one type: it can be created when the project has such a
 * facet, and creates one element per facet (the host lets the user choose among them).
 */
public abstract class FacetBasedPackagingElementType<E, F extends Facet> implements PackagingElementType<E> {
  private final String myId;
  private final String myPresentableName;
  private final FacetTypeId<F> myFacetType;

  protected FacetBasedPackagingElementType(String id, String presentableName, FacetTypeId<F> facetType) {
    myId = id;
    myPresentableName = presentableName;
    myFacetType = facetType;
  }

  public String getId() {
    return myId;
  }

  public String getPresentableName() {
    return myPresentableName;
  }

  public boolean canCreate(ArtifactEditorContext context, Artifact artifact) {
    return !getFacets(context.getProject()).isEmpty();
  }

  /**
   * No chooser is shown here: the dialog title, description and item text are never used, and
   * every facet of the type in the project gets an element.
   */
  public List<? extends E> chooseAndCreate(ArtifactEditorContext context, Artifact artifact, CompositePackagingElement<?> parent) {
    final List<E> result = new ArrayList<E>();
    for (F facet : getFacets(context.getProject())) {
      result.add(createElement(context.getProject(), facet));
    }
    return result;
  }

  private List<F> getFacets(Project project) {
    final List<F> result = new ArrayList<F>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      result.addAll(FacetManager.getInstance(module).getFacetsByType(myFacetType));
    }
    return result;
  }

  public abstract E createEmpty(Project project);

  protected abstract E createElement(Project project, F facet);

  protected abstract String getDialogTitle();

  protected abstract String getDialogDescription();

  protected abstract String getItemText(F item);
}
