/*
 * Models a named query by its name, its query text and its parameter list, where each parameter
 * carries a name and a PSI type.
 */
package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * A named (native) query.
 */
public interface PersistenceQuery extends CommonModelElement {
  GenericValue<String> getName();

  GenericValue<String> getQuery();

  List<? extends PersistenceQueryParam> getQueryParams();
}
