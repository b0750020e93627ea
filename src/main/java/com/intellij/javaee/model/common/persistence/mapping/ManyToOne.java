/*
 * Many-to-one relationship with optional flag, join columns and mapsId, but no mappedBy.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface ManyToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToManyBase {
}
