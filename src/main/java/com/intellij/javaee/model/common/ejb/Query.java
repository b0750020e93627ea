/*
 * Query of an entity bean, as listed by getQueries: the query method name and its EJB QL text.
 */
package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;

public interface Query extends JavaeeModelElement {
  com.intellij.util.xml.GenericValue<String> getQueryMethodName();

  com.intellij.util.xml.GenericValue<String> getEjbQl();
}
