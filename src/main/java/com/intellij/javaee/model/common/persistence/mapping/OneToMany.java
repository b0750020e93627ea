/*
 * One-to-many relationship with mappedBy, map key, order-by and join columns.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface OneToMany extends RelationAttributeBase.NonManyToOneBase, RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToManyBase {
}
