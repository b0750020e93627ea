package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.GenericAttributeValue;

public interface MapKey extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.MapKey {
  GenericAttributeValue<PersistentAttribute> getName();

  GenericAttributeValue<PersistentAttribute> getTargetAttribute();
}
