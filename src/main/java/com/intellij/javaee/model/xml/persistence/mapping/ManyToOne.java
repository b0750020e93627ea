/*
 * Models a many-to-one mapping by combining the to-one members with the join-column members.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface ManyToOne extends RelationAttributeBase.AnyToOneBase, RelationAttributeBase.NonManyToManyBase, com.intellij.javaee.model.common.persistence.mapping.ManyToOne {
}
