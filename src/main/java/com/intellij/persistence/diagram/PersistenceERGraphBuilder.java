package com.intellij.persistence.diagram;

import com.intellij.openapi.graph.builder.GraphBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.util.PairProcessor;

/**
 * Builds the diagram of a unit from its diagram support. Until the graph view shows it, nothing is selected.
 */
public class PersistenceERGraphBuilder<Unit, Entity, Attribute> implements GraphBuilder<Entity, Attribute> {
  private final Project myProject;
  private final Unit myRoot;
  private final PersistenceDiagramSupport<Unit, Entity, Attribute> mySupport;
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
}
