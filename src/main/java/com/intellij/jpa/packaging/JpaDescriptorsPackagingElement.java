/*
 * Packaging element that stands for a JPA facet's deployment descriptors inside an artifact and
 * expands into plain file-copy elements. It refers to the facet through a pointer, so the facet
 * may be absent; getState writes that pointer's id, and loadState rebuilds the pointer from it
 * through the project given at construction. getSubstitution resolves the facet and emits one copy
 * element per descriptor that has a virtual file, while createPresentation hands the pointer to
 * the node presentation shown in the tree.
 */
package com.intellij.jpa.packaging;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.ui.DelegatedPackagingElementPresentation;
import com.intellij.packaging.ui.ArtifactEditorContext;
import com.intellij.packaging.ui.PackagingElementPresentation;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xmlb.annotations.Attribute;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDescriptorsPackagingElement extends ComplexPackagingElement<JpaDescriptorsPackagingElement.JpaDescriptorsPackagingElementState> {
  /**
   * Null when the element was created without a facet or loaded from a state without an id;
   * getFacet, isEqualTo and getState check for that.
   */
  private FacetPointer<JpaFacet> myFacetPointer;
  /**
   * Kept so loadState can build a pointer from a stored id through this project's pointer manager.
   */
  private final Project myProject;

  public JpaDescriptorsPackagingElement(final Project project, final JpaFacet facet) {
    super(JpaDescriptorsPackagingElementType.getInstance());
    myProject = project;
    myFacetPointer = facet != null ? FacetPointersManager.getInstance(project).create(facet) : null;
  }

  /**
   * The main deployment descriptor comes first, then the default ORM descriptor. Each copy target
   * is the descriptor metadata's directory path plus its file name, so the output keeps that
   * relative layout. A descriptor with no config file or no virtual file is skipped, so the list
   * holds zero, one or two elements.
   */
  public List<? extends PackagingElement<?>> getSubstitution(@NotNull final PackagingElementResolvingContext context, @NotNull final ArtifactType artifactType) {
    final JpaFacet facet = getFacet();
    if (facet != null) {
      final List<PackagingElement<?>> descriptors = new ArrayList<PackagingElement<?>>();
      final ConfigFile mainDescriptor = facet.getMainDeploymentDescriptor();
      final ConfigFile defaultDescriptor = facet.getDefaultORMDescriptor();
      VirtualFile mainFile = mainDescriptor != null? mainDescriptor.getVirtualFile() : null;
      VirtualFile defaultFile = defaultDescriptor != null? defaultDescriptor.getVirtualFile() : null;

      final PackagingElementFactory elementFactory = PackagingElementFactory.getInstance();
      if (mainFile != null) {
        final ConfigFileMetaData metaData = mainDescriptor.getMetaData();
        descriptors.add(elementFactory.createFileCopyWithParentDirectories(mainFile.getPath(), metaData.getDirectoryPath(), metaData.getFileName()));
      }
      if (defaultFile != null) {
        final ConfigFileMetaData metaData = defaultDescriptor.getMetaData();
        descriptors.add(elementFactory.createFileCopyWithParentDirectories(defaultFile.getPath(), metaData.getDirectoryPath(), metaData.getFileName()));
      }
      return descriptors;
    }
    // An unresolved facet, including one behind a null pointer, contributes nothing rather than
    // failing.
    return Collections.emptyList();
  }

  public PackagingElementPresentation createPresentation(@NotNull final ArtifactEditorContext context) {
    return new DelegatedPackagingElementPresentation(new JpaDescriptorsNodePresentation(myFacetPointer));
  }

  /**
   * Elements match only when this one has a pointer equal to the other's, so an element without a
   * facet equals nothing, not even another empty one.
   */
  public boolean isEqualTo(@NotNull final PackagingElement<?> element) {
    return element instanceof JpaDescriptorsPackagingElement && myFacetPointer != null &&
           myFacetPointer.equals(((JpaDescriptorsPackagingElement)element).myFacetPointer);
  }

  public JpaDescriptorsPackagingElementState getState() {
    final JpaDescriptorsPackagingElementState state = new JpaDescriptorsPackagingElementState();
    // Only the pointer id is persisted; an element without a facet writes null.
    state.myFacetPointer = myFacetPointer != null? myFacetPointer.getId() : null;
    return state;
  }

  public void loadState(final JpaDescriptorsPackagingElementState state) {
    final String pointer = state.myFacetPointer;
    // Reverses getState: a null id leaves the element without a facet.
    myFacetPointer = pointer != null? FacetPointersManager.getInstance(myProject).<JpaFacet>create(pointer) : null; 
  }

  @NotNull
  public PackagingElementOutputKind getFilesKind(final PackagingElementResolvingContext context) {
    return PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }

  public String toString() {
    return "jpa-resources:" + myFacetPointer.getFacetName() + "(" + myFacetPointer.getModuleName() + ")";
  }

  @Nullable
  public JpaFacet getFacet() {
    return myFacetPointer != null? myFacetPointer.getFacet() : null;
  }

  /**
   * Serialized form of the element; the single field is written as an attribute named facet.
   */
  public static class JpaDescriptorsPackagingElementState {
    @Attribute("facet")
    public String myFacetPointer;
  }
}
