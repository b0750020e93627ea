/*
 * Model of a basic attribute: its column from AttributeWithColumn, plus the fetch type, optional
 * flag and enumerated setting, each read as a GenericValue.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.util.xml.GenericValue;

public interface Basic extends AttributeWithColumn {
  GenericValue<FetchType> getFetch();

  GenericValue<Boolean> getOptional();

  GenericValue<Enumerated> getEnumerated();
}
