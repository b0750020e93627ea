/*
 * Checks that each of the three popups of FacesGraphPresentationModel, for the paper, a node and
 * an edge, holds a single child: the group titled Faces Graph.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.javaee.module.Dom;
import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.graph.view.Graph2D;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class FacesGraphPopupTest {
  @Test
  void graphPopupsHoldTheRegisteredGroup() {
    // The config and graph come from Dom.of with no answers; only the popup groups are read.
    final FacesGraphPresentationModel model = new FacesGraphPresentationModel(Dom.of(FacesConfig.class, Map.of()), Dom.of(Graph2D.class, Map.of()));
    // The edge popup is asked for with a null edge.
    for (ActionGroup popup : new ActionGroup[]{model.getPaperActionGroup(), model.getNodeActionGroup("/home.jsp"), model.getEdgeActionGroup(null)}) {
      final AnAction[] children = popup.getChildren(null);
      assertEquals(1, children.length);
      assertInstanceOf(ActionGroup.class, children[0]);
      assertEquals("Faces Graph", children[0].getTemplatePresentation().getText());
    }
  }
}
