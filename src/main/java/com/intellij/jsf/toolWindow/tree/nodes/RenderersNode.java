/*
 * Category node for a module's renderers. It combines renderer classes found through annotations
 * in the JAM model with renderer entries from every render kit in each faces-config DOM model. XML
 * renderers are shown as anonymous leaf nodes labelled by component family, with the renderer
 * class as grey suffix.
 */
package com.intellij.jsf.toolWindow.tree.nodes;

import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.jsf.model.jam.JsfJamRenderer;
import com.intellij.jsf.model.xml.FacesDomModel;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.renderKits.Renderer;
import com.intellij.jsf.resources.FacesUIBundle;
import com.intellij.jsf.ui.FacesIcons;
import com.intellij.openapi.module.Module;
import com.intellij.ui.treeStructure.SimpleNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RenderersNode extends AbstractJsfTypeNode {
  public RenderersNode(final Module module, final JsfModuleNode parent, final boolean inLibs) {
    super(parent, module, JsfNodeTypes.RENDERER, inLibs);
    setUniformIcon(FacesIcons.RENDERER_ICON);
  }

  protected void doUpdate() {
    setPlainText(FacesUIBundle.message("renderers.node.name"));
  }

  protected void addAnnotatedNodes(final Collection<JsfModelElementNode> annotatedNodes) {
    // isShowFromLibraries decides whether annotated renderers from libraries are listed. Each one
    // becomes an AnnotatedMembersNode on its PSI element.
    List<JsfJamRenderer> jamElements = JsfJamModel.getModel(getModule()).getRenderers(isShowFromLibraries());
    for(JsfJamRenderer renderer:jamElements) {
      annotatedNodes.add(new AnnotatedMembersNode<>(getModule(), renderer.getPsiElement(), this));
    }
  }

  @NotNull
  protected Collection<SimpleNode> getFacesDomModelNodes(@NotNull final FacesDomModel model) {
    Collection<SimpleNode> nodes = new ArrayList<SimpleNode>();

    final List<RenderKit> renderKits = model.getFacesConfig().getRenderKits();
    // Renderers of all render kits are flattened into one list with no render-kit level. For
    // example, a config with two kits of three renderers each yields six sibling nodes.
    for(RenderKit renderKit:renderKits) {
      for(final Renderer renderer:renderKit.getRenderers()) {
        nodes.add(new JsfDomModelElementNode<Renderer>(getProject(), this, renderer, FacesIcons.RENDERER_ICON) {
          @Override
          protected String getActualNodeName() {
            // The component family is the label, so renderers of the same family show the same
            // name. A blank family shows the unnamed-element message.
            return renderer.getComponentFamily().getStringValue();
          }

          @Override
          protected String getNodeTextExt() {
            // The renderer class is shown as the text written in XML.
            return renderer.getRendererClass().getStringValue();
          }
        });
      }
    }
    return nodes;
  }
}
