/*
 * An association override in an ORM descriptor: the name of the association it overrides and the
 * join columns to use.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface AssociationOverride extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AssociationOverride {
  GenericAttributeValue<String> getName();

  List<JoinColumn> getJoinColumns();
}
