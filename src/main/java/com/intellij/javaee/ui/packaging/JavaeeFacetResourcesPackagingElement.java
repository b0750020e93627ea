/*
 * Represents a Java EE facet's resources as one packaging element in an artifact layout; when the
 * layout is resolved, the element is replaced by the facet's own resource packaging elements. Both
 * constructors build a private delegate holding the project and an optional facet pointer. Facet
 * lookup, state saving and loading, equality and presentation are all forwarded to that delegate.
 * The delegate's Ant and incremental-compiler methods produce no instructions, so this element's
 * content is supplied by the elements that getSubstitution returns.
 */
package com.intellij.javaee.ui.packaging;

import com.intellij.compiler.ant.Generator;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.AntCopyInstructionCreator;
import com.intellij.packaging.elements.ArtifactAntGenerationContext;
import com.intellij.packaging.elements.ArtifactIncrementalCompilerContext;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.IncrementalCompilerInstructionCreator;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElement;
import com.intellij.packaging.impl.ui.DelegatedPackagingElementPresentation;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFacetResourcesPackagingElement extends ComplexPackagingElement<FacetPackagingElementBase.FacetPackagingElementState> implements FacetBasedPackagingElement {
  private final JavaeeFacetResourceElementDelegate myDelegate;

  public JavaeeFacetResourcesPackagingElement(@NotNull Project project) {
    super(JavaeeFacetResourcesElementType.getInstance());
    // The delegate starts with a null facet pointer, so this form is for cases where no facet is
    // known when the element is created.
    myDelegate = new JavaeeFacetResourceElementDelegate(JavaeeFacetResourcesElementType.getInstance(), project, null);
  }

  public JavaeeFacetResourcesPackagingElement(@NotNull JavaeeFacet facet) {
    super(JavaeeFacetResourcesElementType.getInstance());
    // Keeping a pointer rather than the facet object lets findFacet resolve the facet again
    // against whatever resolving context it is given.
    final FacetPointer<JavaeeFacet> pointer = FacetPointersManager.getInstance(facet.getModule().getProject()).create(facet);
    myDelegate = new JavaeeFacetResourceElementDelegate(JavaeeFacetResourcesElementType.getInstance(), facet.getModule().getProject(), pointer);
  }

  /**
   * An unresolvable facet yields an empty list, so the element adds nothing to the layout instead
   * of failing.
   */
  public List<? extends PackagingElement<?>> getSubstitution(@NotNull PackagingElementResolvingContext context, @NotNull ArtifactType artifactType) {
    final JavaeeFacet facet = myDelegate.findFacet(context);
    if (facet == null) {
      return Collections.emptyList();
    }
    // A resolved facet must also implement JavaeeFacetEx, or this cast throws ClassCastException;
    // the returned list comes from the facet's common part.
    return ((JavaeeFacetEx)facet).getCommonPart().getFacetResourcesPackagingElements();
  }

  @Nullable
  public JavaeeFacet findFacet(@NotNull PackagingElementResolvingContext context) {
    return myDelegate.findFacet(context);
  }

  public FacetPointer<JavaeeFacet> getFacetPointer() {
    return myDelegate.getFacetPointer();
  }

  public FacetPackagingElementBase.FacetPackagingElementState getState() {
    return myDelegate.getState();
  }

  public void loadState(FacetPackagingElementBase.FacetPackagingElementState state) {
    myDelegate.loadState(state);
  }

  public boolean isEqualTo(@NotNull PackagingElement<?> element) {
    return myDelegate.isEqualTo(element);
  }

  public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
    return myDelegate.createPresentation(context);
  }

  /**
   * A facet named Web in module app gives javaee-resources:Web(app); both names are read from the
   * facet pointer.
   */
  public String toString() {
    return "javaee-resources:" + myDelegate.getFacetPointer().getFacetName() + "(" + myDelegate.getFacetPointer().getModuleName() + ")";
  }

  /**
   * Reuses FacetPackagingElementBase for pointer, state and equality handling under this element's
   * type; only presentation and the two build-instruction methods are defined here.
   */
  private static class JavaeeFacetResourceElementDelegate extends FacetPackagingElementBase {
    public JavaeeFacetResourceElementDelegate(@NotNull PackagingElementType type, @NotNull Project project, @Nullable FacetPointer<JavaeeFacet> facetPointer) {
      super(type, project, facetPointer);
    }

    public List<? extends Generator> computeAntInstructions(@NotNull PackagingElementResolvingContext resolvingContext,
                                                            @NotNull AntCopyInstructionCreator creator,
                                                            @NotNull ArtifactAntGenerationContext generationContext,
                                                            @NotNull ArtifactType artifactType) {
      // No Ant copy steps are generated for this element itself.
      return Collections.emptyList();
    }

    public void computeIncrementalCompilerInstructions(@NotNull IncrementalCompilerInstructionCreator creator,
                                                       @NotNull PackagingElementResolvingContext resolvingContext,
                                                       @NotNull ArtifactIncrementalCompilerContext compilerContext,
                                                       @NotNull ArtifactType artifactType) {
    }

    public PackagingElementPresentation createPresentation(@NotNull ArtifactEditorContext context) {
      // The node is labelled "resources" and uses myFacetPointer, which comes from the base class.
      return new DelegatedPackagingElementPresentation(new JavaeeFacetNodePresentation(context, myFacetPointer, "resources"));
    }
  }
}
