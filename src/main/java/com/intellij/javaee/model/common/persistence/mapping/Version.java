/*
 * Version attribute model; like Id, it adds only a column through AttributeWithColumn.
 */
package com.intellij.javaee.model.common.persistence.mapping;

public interface Version extends AttributeWithColumn {
}
