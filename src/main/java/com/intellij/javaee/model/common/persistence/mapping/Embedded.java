/*
 * Embedded attribute model that joins AttributeBase with PersistentEmbeddedAttribute and lists the
 * attribute overrides applied to it.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEmbeddedAttribute;

import java.util.List;

public interface Embedded extends AttributeBase, PersistentEmbeddedAttribute {
  List<? extends AttributeOverride> getAttributeOverrides();
}
