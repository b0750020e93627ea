/*
 * A query of an entity bean: its method, the result type mapping and the EJB QL text.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;

public interface Query extends DescriptionOwner, com.intellij.javaee.model.common.ejb.Query {
  QueryMethod getQueryMethod();

  GenericDomValue<String> getResultTypeMapping();

  GenericDomValue<String> getEjbQl();
}
