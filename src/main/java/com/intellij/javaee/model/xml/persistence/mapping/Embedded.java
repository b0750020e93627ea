/*
 * Models an embedded attribute mapping, which carries only its list of attribute overrides.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import java.util.List;

public interface Embedded extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Embedded {
  List<AttributeOverride> getAttributeOverrides();
}
