/*
 * A basic attribute mapping: fetch type and optional flag as attributes, plus lob and enumerated
 * values, along with the column and temporal type it inherits.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;

public interface Basic extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Basic {
  GenericAttributeValue<FetchType> getFetch();

  GenericAttributeValue<Boolean> getOptional();

  GenericDomValue<String> getLob();

  GenericDomValue<Enumerated> getEnumerated();
}
