package com.intellij.persistence.diagram;

import com.intellij.util.PairProcessor;

/**
 * The entity-relationship diagram of a persistence unit: Unit is the root, Entity the nodes and
 * Attribute the edges.
 */
public interface PersistenceDiagram<Unit, Entity, Attribute> {
  Unit getUnit();

  com.intellij.openapi.project.Project getProject();

  Entity getSelectedEntity();

  Attribute getSelectedAttribute();

  void selectEntity(Entity entity);

  /**
   * Stops as soon as the processor returns false; names come from the last data model update.
   */
  void processSelectedNodes(PairProcessor<Entity, String> processor);

  /**
   * Each selected edge is passed with the entity it starts from.
   */
  void processSelectedEdges(PairProcessor<Entity, Attribute> processor);
}
