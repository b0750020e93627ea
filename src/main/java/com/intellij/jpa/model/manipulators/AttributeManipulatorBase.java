package com.intellij.jpa.model.manipulators;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;

/**
 * Base of the manipulators of one persistent attribute; an attribute offers no create actions.
 */
public abstract class AttributeManipulatorBase<T extends PersistentAttribute> extends AbstractPersistenceManipulator<T> {
  /**
   * Adds nothing to the base; subclasses only fix the attribute type.
   */
  protected AttributeManipulatorBase(T target) {
    super(target);
  }
}
