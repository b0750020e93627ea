/*
 * Models a sequence generator: name, sequence name, initial value and allocation size.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

public interface SequenceGenerator extends CommonDomModelElement {
  GenericAttributeValue<String> getName();

  @Attribute("sequence-name")
  @Convert(ORMResolveConvertersImpl.SequenceResolverImpl.class)
  GenericAttributeValue<String> getTableName();

  GenericAttributeValue<Integer> getInitialValue();

  GenericAttributeValue<Integer> getAllocationSize();
}
