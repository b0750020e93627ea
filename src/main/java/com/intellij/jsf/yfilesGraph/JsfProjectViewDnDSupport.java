/*
 * Handles drops of files from the project view onto a navigation graph. canDrop accepts a
 * selection only if every element is a file of the web facet given at construction. drop then
 * writes to the faces config taken from the builder's data model, which must be an
 * AbstractFacesGraphDataModel. All new rules are added inside one write command, and a graph
 * update is queued afterwards.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.dnd.ProjectViewDnDSupport;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.awt.Point;

/**
 * Pages of the web facet dropped from the project view become nodes: each one without a navigation
 * rule gets a rule with its path as from-view-id.
 */
public class JsfProjectViewDnDSupport implements ProjectViewDnDSupport {
  private final GraphBuilder<String, NavigationCase> myBuilder;
  private final WebFacet myWebFacet;

  public JsfProjectViewDnDSupport(GraphBuilder<String, NavigationCase> builder, WebFacet webFacet) {
    myBuilder = builder;
    myWebFacet = webFacet;
  }

  public boolean canDrop(PsiElement[] elements) {
    for (PsiElement element : elements) {
      // A single non-file element, or a file of another web facet, rejects the whole drop; facets
      // are compared by identity.
      if (!(element instanceof PsiFile) || WebUtil.getWebFacet(element) != myWebFacet) return false;
    }
    // An empty selection has nothing to add and is refused.
    return elements.length > 0;
  }

  public void drop(final PsiElement[] elements, Point point) {
    final FacesConfig facesConfig = ((AbstractFacesGraphDataModel)myBuilder.getGraphDataModel()).getFacesConfig();
    // Model changes must run in a write command, which also makes the whole drop a single undoable
    // step.
    new WriteCommandAction<Object>(myBuilder.getProject()) {
      protected void run(Result<Object> result) throws Throwable {
        for (PsiElement element : elements) {
          final String path = JsfCommonUtils.getRelatedPath((PsiFile)element);
          // The path must equal a from-view-id exactly; a rule that differs only in white space,
          // or a "*" pattern covering the path, does not count.
          if (!hasRule(facesConfig, path)) {
            facesConfig.addNavigationRule().getFromViewId().setStringValue(path);
          }
        }
      }
    }.execute();
    // Queued after execute returns, so the rebuild sees the rules just added.
    myBuilder.queueUpdate();
  }

  /**
   * Rules without a from-view-id return null here and never match.
   */
  private static boolean hasRule(FacesConfig facesConfig, String viewId) {
    for (NavigationRule rule : facesConfig.getNavigationRules()) {
      if (viewId.equals(rule.getFromViewId().getStringValue())) return true;
    }
    return false;
  }
}
