/*
 * Id attribute model; it adds nothing beyond the column from AttributeWithColumn.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface Id extends AttributeWithColumn {
}
