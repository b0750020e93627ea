/*
 * Embedded id attribute model that lists its attribute overrides.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import java.util.List;

public interface EmbeddedId extends AttributeBase {
  List<? extends AttributeOverride> getAttributeOverrides();
}
