/*
 * Builds the relationships page of an EJB jar editor: a graph view of its CMP entity beans, with a
 * toolbar above it. The constructor creates a graph builder over the jar, backed by
 * EjbPersistenceDiagramSupport, initializes it, subscribes it to facet changes and takes the
 * persistence diagram from it for reading the selection. The toolbar creates, edits and deletes
 * relationships, and its delete also removes selected beans. The builder is disposed together with
 * the page, and reset redraws the graph after the inherited reset.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.module.view.ejb.actions.CreateEjbRelationshipAction;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonShortcuts;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.actions.AbstractGraphAction;
import com.intellij.openapi.graph.builder.util.GraphViewUtil;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.util.Disposer;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.diagram.DefaultDiagramSupport;
import com.intellij.persistence.diagram.PersistenceDiagram;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.CompositeCommittable;
import com.intellij.util.xml.ui.DomCollectionControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class EjbRelationsPage extends CompositeCommittable implements CommittablePanel {
  private final GraphBuilder myBuilder;
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final EjbJar myRoot;
  private final PersistenceDiagram<EjbJar, EntityBean, JavaeeModelElement> myDiagram;

  public EjbRelationsPage(EjbFacet facet, EjbJar ejbJar) {
    myRoot = ejbJar;
    final PersistenceHelper helper = PersistenceHelper.getHelper();
    myBuilder = helper.createGraphBuilder(ejbJar.getManager().getProject(), myRoot, new EjbPersistenceDiagramSupport(facet));
    // The builder is initialized before the update listener is attached and before its view and
    // diagram are read.
    myBuilder.initialize();
    DefaultDiagramSupport.initUpdateListenerOnFacet(myBuilder, facet);
    myDiagram = helper.getPersistenceDiagram(myBuilder, EjbPersistenceDiagramSupport.class);

    myPanel.add(myBuilder.getView().getJComponent(), BorderLayout.CENTER);
    myPanel.add(createToolbar(),BorderLayout.NORTH);
    // Registering the builder as a child of this page ties its disposal to the page's disposal.
    Disposer.register(this, myBuilder);
  }

  private JComponent createToolbar() {
    final Graph2D graph = myBuilder.getGraph();

    final DefaultActionGroup group = GraphViewUtil.getBasicToolbar(myBuilder);
    group.addSeparator();

    group.add(new CreateEjbRelationshipAction() {
      {
        // The Insert shortcut is bound to this panel only, so it fires only while focus is inside
        // the page.
        registerCustomShortcutSet(CommonShortcuts.INSERT, myPanel);
      }

      protected boolean isActive(AnActionEvent e) {
        // A relationship needs beans at both ends, so creation is disabled while the graph has no
        // nodes.
        return super.isActive(e) && !myBuilder.getGraphDataModel().getNodes().isEmpty();
      }

      public void update(AnActionEvent e) {
        super.update(e);
        e.getPresentation().setIcon(DomCollectionControl.ADD_ICON);
      }

      // Left empty, so the newly created relation is not selected afterwards.
      protected void selectEjbRelation(EjbRelation ejbRelation) {
      }
    });

    group.add(new AbstractGraphAction<Graph2D>(graph, J2EEBundle.message("action.name.edit.ejb.relationship"), DomCollectionControl.EDIT_ICON){
      {
        registerCustomShortcutSet(CommonShortcuts.getEditSource(), myPanel);
      }

      public void actionPerformed(final AnActionEvent e, final Graph2D view) {
        final JavaeeModelElement attribute = myDiagram.getSelectedAttribute();
        // update enables this action only when an attribute is selected, which keeps the non-null
        // precondition of getEjbRelation.
        final EditEjbRelationshipDialog dialog = new EditEjbRelationshipDialog(EjbPersistenceDiagramSupport.getEjbRelation(attribute));
        dialog.show();
      }

      public void update(final AnActionEvent e, final Graph2D view) {
        final boolean enabled = myDiagram.getSelectedAttribute() != null;
        e.getPresentation().setEnabled(enabled);
      }
    });
    group.addSeparator();
    // The empty text is replaced in update with a singular or plural label.
    group.add(new AbstractGraphAction<Graph2D>(graph,"",DomCollectionControl.REMOVE_ICON){
      {
        registerCustomShortcutSet(CommonShortcuts.DELETE,myPanel);
      }

      public void actionPerformed(final AnActionEvent e, final Graph2D view) {
          // Deletes the enclosing relations of the selected edges and the selected beans together,
          // with confirmation handled through the jar-level user response.
          CommonModelManager.getInstance().deleteModelElements(getSelectedModelObjects(), new DefaultEjbUserResponse(myRoot));
      }

      public void update(final AnActionEvent e, final Graph2D view) {
        final int size = getSelectedModelObjects().size();
        e.getPresentation().setText(size > 1 ? J2EEBundle.message("action.name.delete.ejb.relationships"):
                                    J2EEBundle.message("action.name.delete.ejb.relationship"));

        // Disabled with an empty selection; with two or more items the plural label is shown.
        e.getPresentation().setEnabled(size > 0);
      }
    });
    final JComponent c = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", group, true).getComponent();
    c.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Color.GRAY));
    return c;
  }

  /**
   * Selected edges contribute their enclosing ejb-relation rather than the CMR field, so a delete
   * removes the whole relationship; selected nodes contribute their beans. Both processors return
   * true so that every selected item is visited.
   */
  private ArrayList<JavaeeModelElement> getSelectedModelObjects() {
    final ArrayList<JavaeeModelElement> list = new ArrayList<JavaeeModelElement>();
    myDiagram.processSelectedEdges(new PairProcessor<EntityBean, JavaeeModelElement>() {
      public boolean process(EntityBean source, JavaeeModelElement jamAttribute) {
        ContainerUtil.addIfNotNull(EjbPersistenceDiagramSupport.getEjbRelation(jamAttribute), list);
        return true;
      }
    });
    myDiagram.processSelectedNodes(new PairProcessor<EntityBean, String>() {
      public boolean process(EntityBean jamClass, String jamClass2) {
        ContainerUtil.addIfNotNull(jamClass, list);
        return true;
      }
    });
    return list;
  }

  public void reset() {
    // The inherited reset runs first, then the graph is rebuilt from the current model.
    super.reset();
    myBuilder.updateGraph();
  }

  public JComponent getComponent() {
    return myPanel;
  }
}
