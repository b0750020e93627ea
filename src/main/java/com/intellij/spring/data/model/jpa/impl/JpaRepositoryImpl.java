/*
 * Base DOM bean for a JPA repository element, which reports the Spring Data Repository interface
 * as its bean class.
 */
package com.intellij.spring.data.model.jpa.impl;

import com.intellij.spring.data.model.jpa.JpaRepository;
import com.intellij.spring.impl.model.DomSpringBeanImpl;

public abstract class JpaRepositoryImpl extends DomSpringBeanImpl implements JpaRepository {

  public String getClassName() {
    return "org.springframework.data.repository.Repository";
  }
}
