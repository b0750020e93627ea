/*
 * A single JPA repository element: the shared JPA attributes plus the generic Repository contract.
 */
package com.intellij.spring.data.model.jpa;

import com.intellij.spring.data.model.repository.Repository;

public interface JpaRepository extends SpringJpaRepositoryBase, Repository {
}
