package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import org.jetbrains.annotations.NotNull;

/**
 * Presentation of a page's graph; the page's own node is not opened on double click (its editor
 * is the one showing the graph).
 */
public class FacesPagePresentationModel extends AbstractFacesGraphPresentationModel {
  private final String myViewId;

  public FacesPagePresentationModel(String viewId, FacesConfig facesConfig, Graph2D graph) {
    super(facesConfig, graph);
    myViewId = viewId;
  }

  @NotNull
  public NodeRealizer getNodeRealizer(String node) {
    // All nodes, the page's own included, use the same default realizer.
    return getDefaultFacesRealizer();
  }

  protected boolean doNodeEditing(String node) {
    // False only for the page itself, so a double click on its node opens nothing.
    return !myViewId.equals(node);
  }
}
