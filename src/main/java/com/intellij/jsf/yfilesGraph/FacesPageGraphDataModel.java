package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;

/**
 * Navigation graph of one page: the page, the cases of the rules that apply to it (their from-view-id
 * is the page's view id, or a pattern ending with "*" that matches it) and the cases leading to it.
 */
public class FacesPageGraphDataModel extends AbstractFacesGraphDataModel {
  private final String myViewId;

  public FacesPageGraphDataModel(String viewId, FacesConfig facesConfig) {
    super(facesConfig);
    myViewId = viewId;
  }

  public void updateDataModel() {
    // The page is a node even when no rule mentions it.
    addNode(myViewId);
    for (NavigationRule rule : getFacesConfig().getNavigationRules()) {
      String fromViewId = rule.getFromViewId().getStringValue();
      // A rule without a from-view-id becomes the placeholder node and applies to every page.
      if (fromViewId == null) fromViewId = EMPTY_NODE;
      final boolean applies = EMPTY_NODE.equals(fromViewId) || matches(fromViewId, myViewId);
      for (NavigationCase navigationCase : rule.getNavigationCases()) {
        final String toViewId = navigationCase.getToViewId().getStringValue();
        // Cases without a target are left out.
        if (toViewId == null || toViewId.trim().length() == 0) continue;
        // A case is shown when its rule applies to the page or when it leads to the page.
        if (applies || myViewId.equals(toViewId)) {
          addNode(fromViewId);
          addNode(toViewId);
          addEdge(navigationCase, fromViewId, toViewId);
        }
      }
    }
  }

  /** A from-view-id matches the view id itself, or all view ids starting with what precedes its trailing "*". */
  static boolean matches(String fromViewId, String viewId) {
    return fromViewId.endsWith("*") ? viewId.startsWith(fromViewId.substring(0, fromViewId.length() - 1)) : fromViewId.equals(viewId);
  }
}
