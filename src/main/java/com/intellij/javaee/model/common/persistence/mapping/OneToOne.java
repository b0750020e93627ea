/*
 * One-to-one relationship with optional flag, join columns, mapsId and mappedBy.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface OneToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToOneBase, RelationAttributeBase.NonManyToManyBase {
}
