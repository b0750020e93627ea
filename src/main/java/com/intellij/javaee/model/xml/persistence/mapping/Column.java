/*
 * A full column, which adds length, precision and scale to the shared column data.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.GenericAttributeValue;

public interface Column extends ColumnBase {
  GenericAttributeValue<Integer> getLength();

  GenericAttributeValue<Integer> getPrecision();

  GenericAttributeValue<Integer> getScale();
}
