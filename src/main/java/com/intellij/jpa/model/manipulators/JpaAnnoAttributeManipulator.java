package com.intellij.jpa.model.manipulators;

import com.intellij.jpa.model.annotations.mapping.AttributeBaseImpl;

/**
 * Manipulator of an annotated attribute; an attribute offers no create actions.
 */
public class JpaAnnoAttributeManipulator extends AttributeManipulatorBase<AttributeBaseImpl> {
  /**
   * Only fixes the target to the annotated attribute implementation.
   */
  public JpaAnnoAttributeManipulator(AttributeBaseImpl target) {
    super(target);
  }
}
