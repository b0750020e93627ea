package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.GenericValue;

/**
 * A persistent attribute of the JPA model.
 */
public interface AttributeBase extends PersistentAttribute {
  /**
   * Held as a GenericValue, so the name may be unset.
   */
  GenericValue<String> getName();
}
