/*
 * Marks a version attribute mapping, which is an attribute with a column.
 */
package com.intellij.javaee.model.xml.persistence.mapping;


public interface Version extends AttributeWithColumn, com.intellij.javaee.model.common.persistence.mapping.Version {
}
