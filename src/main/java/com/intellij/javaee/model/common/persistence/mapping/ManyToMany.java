/*
 * Many-to-many relationship with mappedBy, map key and order-by, but without join columns.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface ManyToMany extends RelationAttributeBase.NonManyToOneBase, RelationAttributeBase.AnyToManyBase {
}
