/*
 * Marks a transient attribute mapping, which adds no members of its own.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface Transient extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Transient {
}
