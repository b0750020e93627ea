/*
 * Named query model; it adds no members to the generic PersistenceQuery.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceQuery;

public interface NamedQuery extends PersistenceQuery {
}
