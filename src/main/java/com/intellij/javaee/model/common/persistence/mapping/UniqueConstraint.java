/*
 * Unique constraint model: the names of the columns it covers, each a GenericValue.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface UniqueConstraint {
  List<? extends GenericValue<String>> getColumnNames();
}
