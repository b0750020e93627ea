package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;

/**
 * Manipulator of an orm.xml attribute; an attribute offers no create actions.
 */
public class JpaDomAttributeManipulator extends AttributeManipulatorBase<AttributeBase> {
  /**
   * Only fixes the target to the orm.xml attribute element.
   */
  public JpaDomAttributeManipulator(AttributeBase target) {
    super(target);
  }
}
