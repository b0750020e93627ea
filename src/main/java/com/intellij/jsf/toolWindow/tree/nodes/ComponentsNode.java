/*
 * Lists JSF components for a module under a plain-text header, taking annotated classes from
 * JsfJamModel and component declarations from each faces-config model the base class selects. The
 * library flag passed to the base class also decides whether JAM components from libraries are
 * included.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamComponent;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.component.Component;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ComponentsNode extends AbstractJsfTypeNode {

  public ComponentsNode(Module module, JsfModuleNode jsfModuleNode, boolean showFromLibraries) {
    super(jsfModuleNode, module, JsfNodeTypes.COMPONENT, showFromLibraries);
    setUniformIcon(FacesIcons.COMPONENT_ICON);
  }

  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("components.node.name"));
  }

  @Override
  protected void addAnnotatedNodes(Collection<JsfModelElementNode> nodes) {
    // Each JAM component is shown through its PSI element, so its label and icon come from the
    // Java member.
    List<JsfJamComponent> jamElements = JsfJamModel.getModel(getModule()).getComponents(isShowFromLibraries());
    for (JsfJamComponent jamManagedBean : jamElements) {
      nodes.add(new AnnotatedMembersNode(getModule(), jamManagedBean.getPsiElement(), this));
    }
  }

  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull FacesDomModel model) {
    final Collection<SimpleNode> nodes = new ArrayList<SimpleNode>();
    final List<Component> components = model.getFacesConfig().getComponents();
    for (final Component component : components) {
      // A declared component is labeled with its component-class string and shows its component
      // type as extension text; both are raw string values read from the XML.
      nodes.add(new JsfDomModelElementNode<Component>(getProject(), this, component, FacesIcons.COMPONENT_ICON) {
        @Override
        protected String getActualNodeName() {
          return component.getComponentClass().getStringValue();
        }

        @Override
        protected String getNodeTextExt() {
          return component.getComponentType().getStringValue();
        }
      });
    }
    return nodes;
  }

}
