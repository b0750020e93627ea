/*
 * Models the discriminator column of an entity mapping as a DOM element that also implements the
 * common persistence discriminator-column model.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

public interface DiscriminatorColumn extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.DiscriminatorColumn {
  /**
   * The name attribute goes through the ORM column resolver converter, so it is read against
   * columns rather than as free text.
   */
  @Convert(ORMResolveConvertersImpl.ColumnResolverImpl.class)
  GenericAttributeValue<String> getName();

  /**
   * The type attribute is typed as the DiscriminatorType enum, so its text is read as one of its
   * three constants.
   */
  GenericAttributeValue<DiscriminatorType> getDiscriminatorType();

  GenericAttributeValue<String> getColumnDefinition();

  GenericAttributeValue<Integer> getLength();
}
