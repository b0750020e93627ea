/*
 * Wraps a host graph builder made in the constructor and forwards most GraphBuilder calls to it,
 * while plugging in its own data model and presentation model. The data model rebuilds its node
 * and edge maps inside getNodes, between the support's startDataModelUpdate and
 * finishDataModelUpdate calls. As a result, getEdges and the name lookups reflect only the last
 * getNodes call. The inner diagram object keeps no state and answers selection queries by scanning
 * the wrapped graph's realizers on each call.
 */
package com.intellij.persistence.diagram;

import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.graph.GraphManager;
import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.builder.EdgeCreationPolicy;
import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphBuilderFactory;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.graph.builder.components.SelectionDependenciesPresentationModel;
import com.intellij.openapi.graph.view.EditMode;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.Graph2DView;
import com.intellij.openapi.graph.view.NodeRealizer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.PairProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Builds the diagram of a unit from its diagram support on the host's graph builder: the unit's
 * entities (with mapped superclasses and embeddables) are the nodes, their relationships to other
 * nodes the edges, read anew each time the graph asks for its nodes. The diagram's selection is
 * the one of the graph's view.
 */
public class PersistenceERGraphBuilder<Unit, Entity, Attribute> implements GraphBuilder<Entity, Attribute> {
  /**
   * Passed to startDataModelUpdate on every rebuild and returned by the diagram's getUnit.
   */
  private final Unit myRoot;
  private final PersistenceDiagramSupport<Unit, Entity, Attribute> mySupport;
  /**
   * Initialized at its declaration so it already exists when the constructor hands it to the
   * factory; the same instance backs getGraphDataModel and getNodeName.
   */
  private final PersistenceDataModel myDataModel = new PersistenceDataModel();
  private final GraphBuilder<Entity, Attribute> myBuilder;
  private final PersistenceDiagram<Unit, Entity, Attribute> myDiagram = new PersistenceDiagram<Unit, Entity, Attribute>() {
    public Unit getUnit() {
      return myRoot;
    }

    public Project getProject() {
      return myBuilder.getProject();
    }

    // Returns the first selected node in the graph's node order, or null when none is selected;
    // any further selected nodes are ignored.
    public Entity getSelectedEntity() {
      for (Node node : getGraph().getNodeArray()) {
        if (getGraph().getRealizer(node).isSelected()) return getNodeObject(node);
      }
      return null;
    }

    // Like getSelectedEntity: returns the first selected edge's attribute, or null.
    public Attribute getSelectedAttribute() {
      for (Edge edge : getGraph().getEdgeArray()) {
        if (getGraph().getRealizer(edge).isSelected()) return getEdgeObject(edge);
      }
      return null;
    }

    // Clears the whole selection first, so an entity that has no node ends with nothing selected
    // rather than keeping the old selection.
    public void selectEntity(Entity entity) {
      getGraph().unselectAll();
      final Node node = getNode(entity);
      if (node != null) getGraph().getRealizer(node).setSelected(true);
    }

    public void processSelectedNodes(PairProcessor<Entity, String> processor) {
      for (Node node : getGraph().getNodeArray()) {
        // Stops at the first false from the processor; the name comes from the data model's map,
        // so it is null for a node that is absent from the last rebuild.
        if (getGraph().getRealizer(node).isSelected() && !processor.process(getNodeObject(node), getNodeName(getNodeObject(node)))) return;
      }
    }

    /** Each selected relationship with the entity it starts from. */
    public void processSelectedEdges(PairProcessor<Entity, Attribute> processor) {
      for (Edge edge : getGraph().getEdgeArray()) {
        if (getGraph().getRealizer(edge).isSelected() && !processor.process(getNodeObject(edge.source()), getEdgeObject(edge))) return;
      }
    }
  };

  /**
   * Graph and view come from the GraphManager; only the data model and the presentation model are
   * supplied here.
   */
  public PersistenceERGraphBuilder(Project project, Unit root, PersistenceDiagramSupport<Unit, Entity, Attribute> support) {
    myRoot = root;
    mySupport = support;
    final Graph2D graph = GraphManager.getGraphManager().createGraph2D();
    final Graph2DView view = GraphManager.getGraphManager().createGraph2DView();
    myBuilder = GraphBuilderFactory.getInstance(project).createGraphBuilder(graph, view, myDataModel, new PersistencePresentationModel(graph));
  }

  public Project getProject() {
    return myBuilder.getProject();
  }

  public PersistenceDiagramSupport<Unit, Entity, Attribute> getSupport() {
    return mySupport;
  }

  public PersistenceDiagram<Unit, Entity, Attribute> getDiagram() {
    return myDiagram;
  }

  public GraphDataModel<Entity, Attribute> getGraphDataModel() {
    return myDataModel;
  }

  public void initialize() {
    myBuilder.initialize();
  }

  public void updateGraph() {
    myBuilder.updateGraph();
  }

  public void queueUpdate() {
    myBuilder.queueUpdate();
  }

  public Graph2D getGraph() {
    return myBuilder.getGraph();
  }

  public Graph2DView getView() {
    return myBuilder.getView();
  }

  public JComponent getOverview() {
    return myBuilder.getOverview();
  }

  public void dispose() {
    myBuilder.dispose();
  }

  /**
   * The lookups between model objects and graph elements go to the wrapped builder, which holds
   * that mapping.
   */
  public Node getNode(Entity node) {
    return myBuilder.getNode(node);
  }

  public Edge getEdge(Attribute edge) {
    return myBuilder.getEdge(edge);
  }

  public Entity getNodeObject(Node node) {
    return myBuilder.getNodeObject(node);
  }

  public Attribute getEdgeObject(Edge edge) {
    return myBuilder.getEdgeObject(edge);
  }

  /**
   * Answered from this class's data model rather than the wrapped builder; it is null before the
   * first getNodes call and for an unknown entity.
   */
  public String getNodeName(Entity node) {
    return myDataModel.getNodeName(node);
  }

  private class PersistenceDataModel extends GraphDataModel<Entity, Attribute> {
    /**
     * LinkedHashMap keeps entities in the order processEntities reported them, and getNodes
     * returns them in that order.
     */
    private final Map<Entity, String> myNodes = new LinkedHashMap<Entity, String>();
    /** Each relationship attribute with its source and target entity. */
    private final Map<Attribute, Pair<Entity, Entity>> myEdges = new LinkedHashMap<Attribute, Pair<Entity, Entity>>();

    /**
     * Clears both maps before refilling them, so entities removed from the unit drop out. It
     * collects every entity first, mapped superclasses and embeddables included, and only then
     * reads relationships, so an edge can point to an entity reported later.
     */
    void update() {
      myNodes.clear();
      myEdges.clear();
      mySupport.startDataModelUpdate(myRoot);
      try {
        mySupport.processEntities(new PairProcessor<Entity, String>() {
          public boolean process(Entity entity, String name) {
            myNodes.put(entity, name);
            return true;
          }
        }, true, true);
        // Loops over a snapshot of the keys, so the relationship callbacks run over a fixed list
        // of entities.
        for (final Entity entity : new ArrayList<Entity>(myNodes.keySet())) {
          mySupport.processRelated(entity, new PairProcessor<Attribute, String>() {
            public boolean process(Attribute attribute, String otherSide) {
              // relationships to entities outside the diagram get no edge
              final Entity target = mySupport.getAttributeTarget(attribute);
              // Example: entity A has attribute b leading to B, and B was collected, so b maps to
              // (A, B). If B belongs to another unit, DefaultDiagramSupport's getAttributeTarget
              // returns null and no edge is added. An attribute reported twice keeps its latest
              // pair.
              if (target != null && myNodes.containsKey(target)) myEdges.put(attribute, Pair.create(entity, target));
              return true;
            }
          });
        }
      }
      finally {
        // Runs in finally, so the support drops its per-update object list even when a processor
        // throws.
        mySupport.finishDataModelUpdate();
      }
    }

    /**
     * Rebuilds the model on every call, so the host must ask for nodes before edges; calling
     * getEdges first returns the previous rebuild's edges.
     */
    public Collection<Entity> getNodes() {
      update();
      return myNodes.keySet();
    }

    public Collection<Attribute> getEdges() {
      return myEdges.keySet();
    }

    public Entity getSourceNode(Attribute edge) {
      final Pair<Entity, Entity> ends = myEdges.get(edge);
      // Null for an attribute that is not in the last rebuild's edge map.
      return ends == null ? null : ends.first;
    }

    public Entity getTargetNode(Attribute edge) {
      final Pair<Entity, Entity> ends = myEdges.get(edge);
      return ends == null ? null : ends.second;
    }

    public String getNodeName(Entity node) {
      return myNodes.get(node);
    }
  }

  /**
   * Shows the nodes and relationships by their names; the support gives no node realizers, menus,
   * editing or drawing of new relationships, so the host's defaults apply.
   */
  private class PersistencePresentationModel extends SelectionDependenciesPresentationModel<Entity, Attribute> {
    PersistencePresentationModel(Graph2D graph) {
      super(graph);
    }

    public NodeRealizer getNodeRealizer(Entity node) {
      return null;
    }

    public String getNodeTooltip(Entity node) {
      return myDataModel.getNodeName(node);
    }

    public String getEdgeTooltip(Attribute edge) {
      // Both ends are looked up by name; for an attribute unknown to the model both names are null
      // and the tooltip reads "null - null".
      return myDataModel.getNodeName(myDataModel.getSourceNode(edge)) + " - " + myDataModel.getNodeName(myDataModel.getTargetNode(edge));
    }

    public boolean editNode(Entity node) {
      return false;
    }

    public boolean editEdge(Attribute edge) {
      return false;
    }

    public DefaultActionGroup getNodeActionGroup(Entity node) {
      return null;
    }

    public DefaultActionGroup getEdgeActionGroup(Attribute edge) {
      return null;
    }

    public DefaultActionGroup getPaperActionGroup() {
      return null;
    }

    public void customizeSettings(Graph2DView view, EditMode editMode) {
    }

    public EdgeCreationPolicy<Entity> getEdgeCreationPolicy() {
      return null;
    }
  }
}
