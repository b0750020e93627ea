package com.intellij.spring.data.model.repository;

import com.intellij.spring.model.xml.context.SpringBeansPackagesScan;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * Represents Spring Data namespace element
 * {@code <repositories>}
 *
 * @see com.intellij.spring.model.xml.context.SpringBeansPackagesScan
 */
public interface Repositories extends SpringBeansPackagesScan, SpringDataDomElement {

  /**
   * Location of the properties file(s) in which to look up the named queries.
   */
  @NotNull
  GenericAttributeValue<String> getNamedQueriesLocation();
}
