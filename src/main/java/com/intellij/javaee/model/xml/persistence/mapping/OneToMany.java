/*
 * Models a one-to-many mapping by combining the mapped-by, to-many and join-column relation
 * members.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface OneToMany extends RelationAttributeBase.NonManyToOneBase, RelationAttributeBase.AnyToManyBase, RelationAttributeBase.NonManyToManyBase, com.intellij.javaee.model.common.persistence.mapping.OneToMany {
}
