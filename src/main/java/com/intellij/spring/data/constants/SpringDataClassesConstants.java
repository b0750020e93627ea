/*
 * Fully qualified names of Spring Data and related Spring types, kept as strings so that
 * annotations, bean types and library classes can be matched by name, as the JAM model and the
 * bean-reference checks do.
 */
package com.intellij.spring.data.constants;

import org.jetbrains.annotations.NonNls;

public interface SpringDataClassesConstants {
  @NonNls String REPOSITORY = "org.springframework.data.repository.Repository";
  @NonNls String REPOSITORY_ANNOTATION = "org.springframework.data.repository.RepositoryDefinition";

  @NonNls String ENTITY_MANAGER_FACTORY = "org.springframework.orm.jpa.AbstractEntityManagerFactoryBean";
  @NonNls String TRANSACTION_MANAGER = "org.springframework.transaction.PlatformTransactionManager";
  /**
   * Two AuditorAware types are listed, the hades-package one and the Spring Data one, so that an
   * auditor bean of either type is accepted.
   */
  @NonNls String AUDITOR_AWARE = "org.synyx.hades.domain.auditing.AuditorAware";
  @NonNls String SPRING_AUDITOR_AWARE = "org.springframework.data.domain.AuditorAware";

  @NonNls String QUERY_ANNOTATION = "org.springframework.data.jpa.repository.Query";

  @NonNls String PAGE = "org.springframework.data.domain.Page";
  @NonNls String PAGEABLE = "org.springframework.data.domain.Pageable";
  @NonNls String SORT = "org.springframework.data.domain.Sort";

  
}
