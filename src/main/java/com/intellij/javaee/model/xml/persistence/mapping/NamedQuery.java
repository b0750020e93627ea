/*
 * Models a named query: a name attribute, the query text as a sub-element value and a list of
 * query hints.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface NamedQuery extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.NamedQuery {
  GenericAttributeValue<String> getName();

  GenericDomValue<String> getQuery();

  List<QueryHint> getHints();
}
