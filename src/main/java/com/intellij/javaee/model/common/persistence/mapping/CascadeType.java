/*
 * Holds one Boolean GenericValue per cascade operation. CascadeTypeMode reads each one through its
 * switch and collects the TRUE ones into an EnumSet.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

public interface CascadeType {
  GenericValue<Boolean> getCascadeAll();

  GenericValue<Boolean> getCascadePersist();

  GenericValue<Boolean> getCascadeMerge();

  GenericValue<Boolean> getCascadeRemove();

  GenericValue<Boolean> getCascadeRefresh();
}
