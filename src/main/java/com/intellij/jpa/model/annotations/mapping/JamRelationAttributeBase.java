package com.intellij.jpa.model.annotations.mapping;

import com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase;

/**
 * A relationship attribute (one-to-one, one-to-many, ...) of the annotation model.
 */
public interface JamRelationAttributeBase extends JamAttributeBase, RelationAttributeBase {
}
