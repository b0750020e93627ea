/*
 * Models a many-to-many mapping by combining the mapped-by and to-many relation members.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface ManyToMany extends RelationAttributeBase.NonManyToOneBase, RelationAttributeBase.AnyToManyBase, com.intellij.javaee.model.common.persistence.mapping.ManyToMany {
}
