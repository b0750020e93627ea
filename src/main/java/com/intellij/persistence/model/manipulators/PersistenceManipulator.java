package com.intellij.persistence.model.manipulators;

import java.util.List;

/**
 * Changes one element of the persistence model (a unit, a mapping file, an entity, an attribute).
 */
public interface PersistenceManipulator<T> {
  T getManipulatorTarget();

  /**
   * Actions that create new model content under this target; may be empty.
   */
  List<PersistenceAction> getCreateActions();
}
