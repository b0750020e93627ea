package com.intellij.persistence.diagram;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.graph.builder.GraphDataModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.PairProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the diagram of a unit from its diagram support: the unit's entities (with mapped superclasses
 * and embeddables) are the nodes, their relationships to other nodes the edges, read anew on each
 * update. Until the graph view shows it, nothing is selected.
 */
public class PersistenceERGraphBuilder<Unit, Entity, Attribute> implements GraphBuilder<Entity, Attribute> {
  private final Project myProject;
  private final Unit myRoot;
  private final PersistenceDiagramSupport<Unit, Entity, Attribute> mySupport;
  private final PersistenceDataModel myDataModel = new PersistenceDataModel();
  private final PersistenceDiagram<Unit, Entity, Attribute> myDiagram = new PersistenceDiagram<Unit, Entity, Attribute>() {
    private Entity mySelectedEntity;

    public Unit getUnit() {
      return myRoot;
    }

    public Project getProject() {
      return myProject;
    }

    public Entity getSelectedEntity() {
      return mySelectedEntity;
    }

    public Attribute getSelectedAttribute() {
      return null;
    }

    public void selectEntity(Entity entity) {
      mySelectedEntity = entity;
    }

    public void processSelectedNodes(PairProcessor<Entity, String> processor) {
      if (mySelectedEntity != null) processor.process(mySelectedEntity, null);
    }

    public void processSelectedEdges(PairProcessor<Entity, Attribute> processor) {
    }
  };

  public PersistenceERGraphBuilder(Project project, Unit root, PersistenceDiagramSupport<Unit, Entity, Attribute> support) {
    myProject = project;
    myRoot = root;
    mySupport = support;
  }

  public Project getProject() {
    return myProject;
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
    updateGraph();
  }

  public void updateGraph() {
    myDataModel.update();
  }

  public String getNodeName(Entity node) {
    return myDataModel.getNodeName(node);
  }

  private class PersistenceDataModel extends GraphDataModel<Entity, Attribute> {
    private final Map<Entity, String> myNodes = new LinkedHashMap<Entity, String>();
    /** Each relationship attribute with its source and target entity. */
    private final Map<Attribute, Pair<Entity, Entity>> myEdges = new LinkedHashMap<Attribute, Pair<Entity, Entity>>();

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
        for (final Entity entity : new ArrayList<Entity>(myNodes.keySet())) {
          mySupport.processRelated(entity, new PairProcessor<Attribute, String>() {
            public boolean process(Attribute attribute, String otherSide) {
              // relationships to entities outside the diagram get no edge
              final Entity target = mySupport.getAttributeTarget(attribute);
              if (target != null && myNodes.containsKey(target)) myEdges.put(attribute, Pair.create(entity, target));
              return true;
            }
          });
        }
      }
      finally {
        mySupport.finishDataModelUpdate();
      }
    }

    public Collection<Entity> getNodes() {
      return myNodes.keySet();
    }

    public Collection<Attribute> getEdges() {
      return myEdges.keySet();
    }

    public Entity getSourceNode(Attribute edge) {
      final Pair<Entity, Entity> ends = myEdges.get(edge);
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
}
