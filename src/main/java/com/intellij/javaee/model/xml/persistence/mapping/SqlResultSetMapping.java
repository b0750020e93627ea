/*
 * Models a SQL result-set mapping: a name with lists of entity results and column results.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface SqlResultSetMapping extends CommonDomModelElement {
  GenericAttributeValue<String> getName();

  List<EntityResult> getEntityResults();

  List<ColumnResult> getColumnResults();
}
