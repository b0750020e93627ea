/*
 * Models an embedded-id attribute mapping, which carries only its list of attribute overrides.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import java.util.List;

public interface EmbeddedId extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.EmbeddedId {
  List<AttributeOverride> getAttributeOverrides();
}
