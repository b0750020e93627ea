/*
 * Models a column-result element of a result-set mapping as a DOM element whose only data is its
 * name attribute.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface ColumnResult extends CommonDomModelElement {
  GenericAttributeValue<String> getName();
}
