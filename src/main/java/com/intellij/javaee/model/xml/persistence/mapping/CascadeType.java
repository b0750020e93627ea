/*
 * Cascade settings of a relationship mapping, one Boolean value per operation: all, persist,
 * merge, remove, refresh and detach, each read separately.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;

public interface CascadeType extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.CascadeType {
  GenericDomValue<Boolean> getCascadeAll();

  GenericDomValue<Boolean> getCascadePersist();

  GenericDomValue<Boolean> getCascadeMerge();

  GenericDomValue<Boolean> getCascadeRemove();

  GenericDomValue<Boolean> getCascadeRefresh();

  GenericDomValue<Boolean> getCascadeDetach();
}
