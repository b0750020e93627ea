/*
 * Renders graph nodes with one shared JLabel whose text and color are reset on every call. The
 * builder maps each node back to its view id, and JsfCommonUtils looks up the file for that id
 * through the faces config.
 */
package com.intellij.jsf.yfilesGraph.renderer;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.jsf.yfilesGraph.AbstractFacesGraphDataModel;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeCellRenderer;
import com.intellij.openapi.graph.view.NodeRealizer;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Paints a page node as its view id ("*" for the rules without one), in red when no file of the web
 * application has that path.
 */
public class BasicFacesNodeCellRenderer implements NodeCellRenderer, Disposable {
  private final FacesConfig myFacesConfig;
  private final GraphBuilder myBuilder;
  /**
   * The label is reused for every node, so each call must set both its text and its foreground.
   */
  private final JLabel myLabel = new JLabel();

  public BasicFacesNodeCellRenderer(FacesConfig facesConfig, GraphBuilder builder) {
    myFacesConfig = facesConfig;
    myBuilder = builder;
  }

  public JComponent getNodeCellRendererComponent(Graph2DView view, NodeRealizer context, Object value, boolean isSelected) {
    // Maps the realizer's node back to its data-model object, which in this graph is a view id
    // string.
    final String viewId = (String)myBuilder.getNodeObject(context.getNode());
    // The placeholder node and ids ending in "*" match no single file, so they are never looked up
    // and stay black.
    final boolean placeholder = AbstractFacesGraphDataModel.EMPTY_NODE.equals(viewId) || viewId.endsWith("*");
    // The placeholder for rules without a from-view-id is shown as "*" instead of its internal
    // value.
    myLabel.setText(AbstractFacesGraphDataModel.EMPTY_NODE.equals(viewId) ? "*" : viewId);
    // Example: "/login.jsp" is painted black if getFileByRelativePath finds that file for this
    // config, and red if it returns null.
    myLabel.setForeground(placeholder || JsfCommonUtils.getFileByRelativePath(myFacesConfig, viewId) != null ? Color.BLACK : Color.RED);
    return myLabel;
  }

  public void dispose() {
  }
}
