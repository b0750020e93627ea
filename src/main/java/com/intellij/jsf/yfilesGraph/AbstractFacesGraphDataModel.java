/*
 * Holds a graph whose nodes are view-id strings and whose edges are navigation cases, and rebuilds
 * it from scratch every time the nodes are requested. getNodes clears the node set, the edge set
 * and the edge-end map, then calls the subclass's updateDataModel, which fills them through
 * addNode and addEdge. Edge and end lookups only read what the latest rebuild stored, so they rely
 * on getNodes having run first in each pass.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.HashSet;

import java.util.Collection;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractFacesGraphDataModel extends GraphDataModel<String, NavigationCase> {
    /**
     * Placeholder node for rules without a from-view id; the presentation model shows it as "*"
     * and refuses it as an edge target.
     */
    public static final String EMPTY_NODE = "EMPTY_NODE";
    private final FacesConfig myFacesConfig;
    private final Collection<String> myNodes = new HashSet<String>();
    private final Collection<NavigationCase> myEdges = new HashSet<NavigationCase>();
    private final HashMap<NavigationCase, Pair<String, String>> myEdgeEnds = new HashMap<NavigationCase, Pair<String, String>>();

    public AbstractFacesGraphDataModel(FacesConfig facesConfig) {
        myFacesConfig = facesConfig;
    }

    @NotNull
    public Collection<String> getNodes() {
        // The rebuild happens here and not in getEdges, so edges are consistent with the nodes
        // from the same call.
        refreshDataModel();
        return myNodes;
    }

    @NotNull
    public Collection<NavigationCase> getEdges() {
        return myEdges;
    }

    public String getSourceNode(NavigationCase navigationCase) {
        // A case not added since the last rebuild has no entry, so this throws
        // NullPointerException.
        return myEdgeEnds.get(navigationCase).getFirst();
    }

    public String getTargetNode(NavigationCase navigationCase) {
        return myEdgeEnds.get(navigationCase).getSecond();
    }

    public String getNodeName(String node) {
        return node;
    }

    @NotNull
    public String getEdgeName(NavigationCase navigationCase) {
        String result = "";
        if (navigationCase.isValid()) {
            String value = navigationCase.getFromAction().getStringValue();
            if (value != null) {
                result = value;
            }

            value = navigationCase.getFromOutcome().getStringValue();
            if (value != null) {
                // Action and outcome are joined with "/": action "#{bean.save}" and outcome "ok"
                // give "#{bean.save}/ok", only outcome "ok" gives "ok", and an invalid case or one
                // with neither gives "".
                result = (result.length() == 0) ? value : result + "/" + value;
            }
        }

        return result;
    }

    public void refreshDataModel() {
        clearAll();
        updateDataModel();
    }

    public abstract void updateDataModel();

    private void clearAll() {
        myNodes.clear();
        myEdges.clear();
        myEdgeEnds.clear();
    }

    protected void addNode(String node) {
        myNodes.add(node);
    }

    protected void addEdge(NavigationCase edge, String from, String to) {
        myEdges.add(edge);
        // Adding the same case again keeps one set entry and replaces its end pair with the latest
        // one.
        myEdgeEnds.put(edge, new Pair<String, String>(from, to));
    }

    public FacesConfig getFacesConfig() {
        return myFacesConfig;
    }

    public void dispose() {
    }
}
