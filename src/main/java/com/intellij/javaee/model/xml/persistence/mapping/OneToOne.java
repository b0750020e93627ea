/*
 * Models a one-to-one mapping by combining the to-one, mapped-by and join-column relation members.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface OneToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToOneBase, RelationAttributeBase.NonManyToManyBase, com.intellij.javaee.model.common.persistence.mapping.OneToOne {
}
