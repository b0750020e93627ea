/*
 * Defines the JPA descriptors element kind under the id jpa-descriptors and forwards its creation
 * work to a private facet-based delegate. The delegate, keyed by the JPA facet id, offers a
 * module-selection dialog with the title and description below, labels each JPA facet by its
 * module name and wraps each chosen facet in a new element. createEmpty instead yields an element
 * with no facet pointer, which stays empty until its state is loaded.
 */
package com.intellij.jpa.packaging;

import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.ComplexPackagingElementType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.impl.elements.FacetBasedPackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class JpaDescriptorsPackagingElementType extends ComplexPackagingElementType<JpaDescriptorsPackagingElement> {
  /**
   * Created once per type instance and shared by canCreate, chooseAndCreate, createEmpty and
   * getCreateElementIcon.
   */
  private JpaDescriptorsElementTypeDelegate myDelegate = new JpaDescriptorsElementTypeDelegate();

  public static JpaDescriptorsPackagingElementType getInstance() {
    // Looks up the registered instance by class; the element's constructor calls this to name its
    // own type.
    return PackagingElementType.getInstance(JpaDescriptorsPackagingElementType.class);
  }

  public JpaDescriptorsPackagingElementType() {
    super("jpa-descriptors", "JPA Descriptors");
  }

  public boolean canCreate(@NotNull final ArtifactEditorContext context, @NotNull final Artifact artifact) {
    return myDelegate.canCreate(context, artifact);
  }

  @NotNull
  public List<? extends JpaDescriptorsPackagingElement> chooseAndCreate(@NotNull final ArtifactEditorContext context,
                                                                        @NotNull final Artifact artifact,
                                                                        @NotNull final CompositePackagingElement<?> parent) {
    // Each element in the list wraps one facet picked in the delegate's selection step.
    final List<? extends JpaDescriptorsPackagingElement> list = myDelegate.chooseAndCreate(context, artifact, parent);
    return list;
  }

  @NotNull
  public JpaDescriptorsPackagingElement createEmpty(@NotNull final Project project) {
    final JpaDescriptorsPackagingElement element = myDelegate.createEmpty(project);
    return element;
  }

  public String getShowContentActionText() {
    return "Show Content of JPA Resources";
  }

  public Icon getCreateElementIcon() {
    return myDelegate.getCreateElementIcon();
  }

  // Facet-based element type used for choosing modules with a JPA facet
  private static class JpaDescriptorsElementTypeDelegate extends FacetBasedPackagingElementType<JpaDescriptorsPackagingElement, JpaFacet> {
    private JpaDescriptorsElementTypeDelegate() {
      super("", "", JpaFacet.ID);
    }

    @NotNull
    @Override
    public JpaDescriptorsPackagingElement createEmpty(@NotNull Project project) {
      // A null facet gives the element a null pointer, so it substitutes no files until loadState
      // supplies an id.
      JpaDescriptorsPackagingElement element = new JpaDescriptorsPackagingElement(project, null);
      return element;
    }

    protected JpaDescriptorsPackagingElement createElement(final Project project, final JpaFacet facet) {
      return new JpaDescriptorsPackagingElement(project, facet);
    }

    protected String getDialogTitle() {
      return "Select Module";
    }

    protected String getDialogDescription() {
      return "Select Module with JPA Facet";
    }

    protected String getItemText(final JpaFacet item) {
      // Items are labelled by their module's name, not the facet's name.
      return item.getModule().getName();
    }
  }
}
