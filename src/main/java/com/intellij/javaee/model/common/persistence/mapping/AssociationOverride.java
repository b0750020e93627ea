/*
 * Association override: the name of the overridden attribute and the join columns given for it.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface AssociationOverride {
  GenericValue<String> getName();

  List<? extends JoinColumnBase> getJoinColumns();
}
