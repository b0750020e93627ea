package com.intellij.persistence.diagram;

import com.intellij.util.PairProcessor;

/**
 * What one persistence framework tells the diagram: its entities, attributes and edit actions. The
 * entities and relationships of a root are read between startDataModelUpdate and
 * finishDataModelUpdate.
 */
public interface PersistenceDiagramSupport<Unit, Entity, Attribute> {
  /**
   * Must be called before processEntities, processRelated and getAttributeTarget. The
   * implementation may hold state until finishDataModelUpdate.
   */
  void startDataModelUpdate(Unit root);

  /**
   * The graph builder calls this in a finally block, so it runs even when reading fails.
   */
  void finishDataModelUpdate();

  /** Each entity with its name; mapped superclasses and embeddables too when asked. */
  void processEntities(PairProcessor<? super Entity, String> processor, boolean superclasses, boolean embeddables);

  /** Each relationship attribute of the entity, with the name of its other side (null when it has none). */
  void processRelated(Entity entity, PairProcessor<? super Attribute, String> relatedProcessor);

  /** The entity a relationship attribute leads to. */
  Entity getAttributeTarget(Attribute attribute);
}
