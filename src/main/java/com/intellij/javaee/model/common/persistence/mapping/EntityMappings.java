package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceMappings;

import java.util.List;

/**
 * A set of mappings: an orm.xml file or the annotated classes of a unit.
 */
public interface EntityMappings extends PersistenceMappings {
  List<? extends Entity> getEntities();

  /**
   * Embeddables are plain persistent objects: unlike entity bases, they carry no listeners or
   * named queries.
   */
  List<? extends PersistentObject> getEmbeddables();

  List<? extends EntityBase> getMappedSuperclasses();

  List<? extends EntityListener> getEntityListeners();
}
