/*
 * Map key model whose value is a PersistentAttribute of the target.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.GenericValue;

public interface MapKey {
  GenericValue<PersistentAttribute> getTargetAttribute();
}
