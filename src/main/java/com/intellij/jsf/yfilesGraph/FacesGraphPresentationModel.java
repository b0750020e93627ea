/*
 * Presentation model for the whole faces-config navigation graph, drawing every node with the
 * shared default faces realizer and inheriting tooltips, editing, popups and edge rules unchanged.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.NodeRealizer;

import org.jetbrains.annotations.NotNull;

public class FacesGraphPresentationModel extends AbstractFacesGraphPresentationModel {
    public FacesGraphPresentationModel(FacesConfig facesConfig, Graph2D graph) {
        super(facesConfig, graph);
    }

    @NotNull
    public NodeRealizer getNodeRealizer(String node) {
        final NodeRealizer nodeRealizer = getDefaultFacesRealizer();
        return nodeRealizer;
    }
}
