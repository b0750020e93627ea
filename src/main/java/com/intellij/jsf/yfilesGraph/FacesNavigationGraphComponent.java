/*
 * Swing panel that shows the navigation graph of one faces config, with a common toolbar above the
 * graph view. The constructor builds the graph through FacesBuildersFactory, adds a help-id
 * provider, ties the builder's lifetime to the panel and listens for DOM changes to queue graph
 * updates. Selection crosses between DOM and graph both ways: setSelectedDomElement asks
 * GraphNavigationProvider to select what matches a DOM element, while getSelectedDomElement maps
 * the current graph selection back to a view-id element.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.EdgeCursor;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomEventListener;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.events.DomEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FacesNavigationGraphComponent extends JPanel implements Disposable {
    private final GraphBuilderImpl<String, NavigationCase> myBuilder;
    private final GraphNavigationProvider myNavigationProvider;

    public FacesNavigationGraphComponent(@NotNull FacesConfig facesConfig) {
        // Each panel gets its own new graph and view from the graph manager.
        myBuilder = FacesBuildersFactory.createNavigationBuilder(facesConfig, GraphManager.getGraphManager().createGraph2D(), GraphManager.getGraphManager().createGraph2DView());
        addHelpDataProvider();
        myNavigationProvider = new GraphNavigationProvider(myBuilder);
        setLayout(new BorderLayout());
        add(GraphViewUtil.createCommonToolbarPane(getBuilder()), BorderLayout.NORTH);
        add(getBuilder().getView().getComponent(), BorderLayout.CENTER);

        // Disposing the panel disposes the builder, and passing this to the listener registration
        // ties the listener to the panel as well.
        Disposer.register(this, myBuilder);
        DomManager.getDomManager(myBuilder.getProject()).addDomEventListener(new DomEventListener() {
            public void eventOccured(DomEvent event) {
                // Updates are only queued while the panel is on screen; a hidden panel catches up
                // on a later DOM event.
                if (isShowing()) {
                    myBuilder.queueUpdate();
                }
            }
        }, this);
    }

    private void addHelpDataProvider() {
        GraphViewUtil.addDataProvider(myBuilder.getView(), new DataProvider() {
            @Nullable
            public Object getData(@NonNls String s) {
                // Supplies the help topic for the navigation graph view; every other key gives
                // null.
                if (s.equals(DataConstants.HELP_ID)) {
                    return "jsf.navigation";
                }
                return null;
            }
        });
    }


    public GraphBuilderImpl getBuilder() {
        return myBuilder;
    }

    public void dispose() {
    }

    public void setSelectedDomElement(DomElement domElement) {
        myNavigationProvider.navigate(domElement, true);
    }

    @Nullable
    public DomElement getSelectedDomElement() {
        // Nodes come first in graph order: a selected node with an outgoing case yields its rule's
        // from-view id, otherwise one with an incoming case yields that case's to-view id, and a
        // selected node with no edges is passed over. For a selected page with both kinds of edge,
        // the rule of its first outgoing case decides.
        for (Node node : myBuilder.getGraph().getNodeArray()) {
            if (myBuilder.getGraph().getRealizer(node).isSelected()) {
                EdgeCursor ec = node.outEdges();
                if (ec.ok()) {
                    NavigationCase aCase = myBuilder.getEdgeObject(ec.edge());
                    if (aCase != null) {
                        return (aCase.getParentOfType(NavigationRule.class, true)).getFromViewId();
                    }
                }
                ec = node.inEdges();
                if (ec.ok()) {
                    NavigationCase aCase = myBuilder.getEdgeObject(ec.edge());
                    if (aCase != null) {
                        return aCase.getToViewId();
                    }
                }
            }
        }
        // When no node gave a result, the first selected edge yields the from-view id of the rule
        // owning its case; null means nothing usable is selected.
        for (Edge edge : myBuilder.getGraph().getEdgeArray()) {
            if (myBuilder.getGraph().getRealizer(edge).isSelected()) {
                NavigationCase aCase = myBuilder.getEdgeObject(edge);
                return (aCase.getParentOfType(NavigationRule.class, true)).getFromViewId();
            }
        }
        return null;
    }
}
