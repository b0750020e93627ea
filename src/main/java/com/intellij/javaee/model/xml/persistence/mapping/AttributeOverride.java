/*
 * An attribute override in an ORM descriptor: the name of the attribute it overrides and the
 * column to map it to.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface AttributeOverride extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeOverride {
  GenericAttributeValue<String> getName();

  Column getColumn();
}
