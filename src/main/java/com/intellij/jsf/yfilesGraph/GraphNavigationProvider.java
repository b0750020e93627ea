package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.util.xml.DomElement;

import org.jetbrains.annotations.Nullable;

/**
 * Selects in the graph what a model element stands for: the edge of its navigation case, or else
 * the node of its navigation rule's from-view-id.
 */
public class GraphNavigationProvider {
  private final GraphBuilder<String, NavigationCase> myBuilder;

  public GraphNavigationProvider(GraphBuilder<String, NavigationCase> builder) {
    myBuilder = builder;
  }

  public void navigate(@Nullable DomElement element, boolean requestFocus) {
    if (element == null) return;
    final Graph2D graph = myBuilder.getGraph();
    // Not strict, so this also matches when the element is itself a navigation case.
    final NavigationCase navigationCase = element.getParentOfType(NavigationCase.class, false);
    final Edge edge = navigationCase == null ? null : myBuilder.getEdge(navigationCase);
    // The rule's node is looked up only when the case has no edge in the graph.
    final Node node = edge != null ? null : myBuilder.getNode(getNodeObject(element));
    // When nothing in the graph stands for the element, the current selection stays as it is.
    if (edge == null && node == null) return;
    graph.unselectAll();
    if (edge != null) {
      graph.getRealizer(edge).setSelected(true);
    }
    else {
      graph.getRealizer(node).setSelected(true);
    }
    if (requestFocus) {
      myBuilder.getView().getJComponent().requestFocus();
    }
  }

  /** The data model's node of the element's rule: its from-view-id, or the placeholder for a rule without one. */
  @Nullable
  static String getNodeObject(DomElement element) {
    final NavigationRule rule = element.getParentOfType(NavigationRule.class, false);
    if (rule == null) return null;
    final String fromViewId = rule.getFromViewId().getStringValue();
    // Same null mapping as the data model, so the lookup finds the node of a rule without a
    // from-view-id.
    return fromViewId == null ? AbstractFacesGraphDataModel.EMPTY_NODE : fromViewId;
  }
}
