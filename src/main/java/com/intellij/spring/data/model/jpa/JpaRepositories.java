/*
 * DOM model of the JPA repositories element, combining the shared JPA repository attributes with
 * the generic Repositories contract.
 */
package com.intellij.spring.data.model.jpa;

import com.intellij.spring.data.constants.SpringDataConstants;
import com.intellij.spring.data.model.repository.Repositories;
import com.intellij.util.xml.Namespace;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Namespace(SpringDataConstants.JPA_NAMESPACE_KEY)
public interface JpaRepositories extends SpringJpaRepositoryBase, Repositories {
  /**
   * Nested repository children are typed as JpaRepository, so each one carries the JPA attributes.
   */
  @NotNull
  List<JpaRepository> getRepositories();
}
