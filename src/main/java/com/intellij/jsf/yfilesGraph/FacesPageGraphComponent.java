/*
 * Swing panel built around a page navigation graph that FacesBuildersFactory creates on a fresh
 * Graph2D and view. The toolbar sits above the view, and a DOM event listener on the builder's
 * project queues graph updates. This panel is the Disposable parent of both the builder and the
 * listener.
 */
package com.intellij.jsf.yfilesGraph;

import com.intellij.jsf.model.xml.FacesConfig;
import com.intellij.jsf.model.xml.navigationRules.NavigationCase;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.impl.builder.GraphBuilderImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.xml.DomEventListener;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.events.DomEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Swing panel showing the navigation graph of one page, with the common graph toolbar above it;
 * rebuilt on model changes while showing.
 */
public class FacesPageGraphComponent extends JPanel implements Disposable {
  private final GraphBuilderImpl<String, NavigationCase> myBuilder;

  public FacesPageGraphComponent(FacesConfig facesConfig, String viewId) {
    myBuilder = FacesBuildersFactory.createPageNavigationBuilder(facesConfig, viewId, GraphManager.getGraphManager().createGraph2D(), GraphManager.getGraphManager().createGraph2DView());
    setLayout(new BorderLayout());
    add(GraphViewUtil.createCommonToolbarPane(myBuilder), BorderLayout.NORTH);
    add(myBuilder.getView().getComponent(), BorderLayout.CENTER);
    // Disposing the panel now disposes the builder too.
    Disposer.register(this, myBuilder);
    DomManager.getDomManager(myBuilder.getProject()).addDomEventListener(new DomEventListener() {
      public void eventOccured(DomEvent event) {
        // Updates are queued only while the panel is on screen; events that arrive while it is
        // hidden are dropped, not deferred.
        if (isShowing()) {
          myBuilder.queueUpdate();
        }
      }
    }, this);
  }

  public GraphBuilderImpl<String, NavigationCase> getBuilder() {
    return myBuilder;
  }

  /**
   * Empty: the builder and the DOM listener are released through Disposer, because this panel is
   * registered as their parent.
   */
  public void dispose() {
  }
}
