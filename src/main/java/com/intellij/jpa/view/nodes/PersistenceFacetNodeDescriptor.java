/*
 * Root tree node for a persistence facet, labelled with its module's name and drawn with the facet
 * type's icon. Its children are built by a shared static routine: first the facet's deployment
 * descriptors that have a PSI file, then one node per persistence unit, each filtered by the tree
 * parameters. The public module entry point calls the same routine for the module's JpaFacet but
 * leaves out the descriptors. Validity and the label both depend on whether the facet has been
 * disposed. getData exposes the facet, its module and a virtual file built from the facet.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.facet.Facet;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.javaee.module.view.nodes.JavaeeDeploymentDescriptorNodeDescriptor;
import com.intellij.jpa.facet.JpaFacet;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

public class PersistenceFacetNodeDescriptor extends JamNodeDescriptor<PersistenceFacet>{
  public PersistenceFacetNodeDescriptor(PersistenceFacet facet, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(facet.getModule().getProject(), parentDescriptor, parameters, facet);
  }

  public int getWeight() {
    // Integer.MAX_VALUE is the largest weight an int can hold, so no other weight shown in these
    // files reaches it.
    return Integer.MAX_VALUE;
  }

  protected String getNewNodeText() {
    // A disposed facet gets a null label, and its module is not read.
    if (getFacet().isDisposed()) return null;
    return getElement().getModule().getName();
  }

  /**
   * The element is cast to Facet to reach isDisposed and getType; a PersistenceFacet that is not a
   * Facet would throw ClassCastException here.
   */
  private Facet getFacet() {
    return (Facet)getElement();
  }

  @Override
  public boolean isValid() {
    return !getFacet().isDisposed();
  }

  protected Icon getNewOpenIcon() {
    return getFacet().getType().getIcon();
  }

  protected Icon getNewClosedIcon() {
    return getNewOpenIcon();
  }

  public static List<JamNodeDescriptor> getChildrenDescriptors(Module module, final NodeDescriptor parent, Object parameters) {
    // Deployment descriptors are excluded on this path, so a module yields only persistence unit
    // nodes; a module with no JpaFacet yields an empty list.
    return getChildrenDescriptors(JpaFacet.getInstance(module), parent, parameters, false);
  }

  private static List<JamNodeDescriptor> getChildrenDescriptors(PersistenceFacet facet, final NodeDescriptor parent,
                                                                Object parameters, boolean includeDeploymentItems) {
    final JamTreeParameters moduleParameters = (JamTreeParameters)parameters;
    // A null facet or hidden members gives the shared empty list, so callers must not add to it.
    if (facet == null || !moduleParameters.showMembers()) return Collections.emptyList();

    List<JamNodeDescriptor> result = new ArrayList<JamNodeDescriptor>();
    if (includeDeploymentItems) {
      for (final ConfigFile descriptor : facet.getDescriptors()) {
        // Descriptors whose PSI file is null get no node.
        if (descriptor.getPsiFile() != null) {
          // Children are parented to the parent argument, which is this facet node when called
          // from getChildren.
          final JavaeeDeploymentDescriptorNodeDescriptor nodeDescriptor = new JavaeeDeploymentDescriptorNodeDescriptor(descriptor, parent, moduleParameters);

          if (moduleParameters.isNodeEnabled(nodeDescriptor)) {
            result.add(nodeDescriptor);
          }
        }
      }
    }
    // Unit nodes come after any descriptor nodes, in the order the facet returns the units.
    for (PersistencePackage unit : facet.getPersistenceUnits()) {
      PersistenceUnitNodeDescriptor nodeDescriptor = new PersistenceUnitNodeDescriptor(unit, parent, moduleParameters);
      if (moduleParameters.isNodeEnabled(nodeDescriptor)) {
        result.add(nodeDescriptor);
      }
    }
    return result;
  }

  public JamNodeDescriptor[] getChildren() {
    return getChildrenDescriptors(getElement(), this, getParameters(), true).toArray(JamNodeDescriptor.EMPTY_ARRAY);
  }

  public Object getData(final String dataId) {
    // Both the context and the plain facet keys answer with the facet itself.
    if (PersistenceDataKeys.PERSISTENCE_FACET_CONTEXT.is(dataId) ||PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
      return getElement();
    } else if (LangDataKeys.MODULE_CONTEXT.is(dataId)) {
      return getElement().getModule();
    } else if (PlatformDataKeys.VIRTUAL_FILE.is(dataId)) {
      // The virtual file is built from the facet, so file-based actions on this node act on the
      // facet.
      return FacetAsVirtualFileImpl.fileByPath(getFacet());
    }
    return super.getData(dataId);
  }

  public boolean expandOnDoubleClick() {
    // Double-clicking this node does not expand it.
    return false;
  }
}
