/*
 * The properties block of a persistence unit; addProperty appends another name-value property.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import java.util.List;

public interface Properties extends CommonDomModelElement {
  List<Property> getProperties();

  Property addProperty();
}
