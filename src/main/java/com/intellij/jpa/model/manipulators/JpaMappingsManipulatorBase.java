package com.intellij.jpa.model.manipulators;

import com.intellij.persistence.model.PersistenceMappings;

/**
 * Base of the JPA mappings manipulators (annotation and orm.xml mappings).
 */
public abstract class JpaMappingsManipulatorBase<T extends PersistenceMappings> extends MappingsManipulatorBase<T> {
  /**
   * Adds nothing; ties the mappings type to the JPA manipulators.
   */
  protected JpaMappingsManipulatorBase(T target) {
    super(target);
  }
}
