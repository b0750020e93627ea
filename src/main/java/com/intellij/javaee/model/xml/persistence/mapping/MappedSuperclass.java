/*
 * Marks a mapped superclass as an EntityBase that is also a persistent superclass.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface MappedSuperclass extends EntityBase, com.intellij.persistence.model.PersistentSuperclass {
}
