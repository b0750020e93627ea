/*
 * Namespace keys paired with the XML namespace URIs and schema locations of the Spring Data
 * repository and JPA vocabularies. DOM interfaces name a key in @Namespace, and
 * SpringDataBeansExtensions binds each key to its URI.
 */
package com.intellij.spring.data.constants;

import org.jetbrains.annotations.NonNls;

public interface SpringDataConstants {
  @NonNls String REPOSITORY_NAMESPACE_KEY = "Spring Data namespace key";
  @NonNls String REPOSITORY_NAMESPACE = "http://www.springframework.org/schema/data/repository";
  @NonNls String REPOSITORY_SCHEMA_1_0 = "http://www.springframework.org/schema/data/repository/spring-repository-1.0.xsd";

  @NonNls String JPA_NAMESPACE_KEY = "Spring Data-JPA namespace key";
  @NonNls String JPA_NAMESPACE = "http://www.springframework.org/schema/data/jpa";
  @NonNls String JPA_SCHEMA_1_0 = "http://www.springframework.org/schema/data/jpa/spring-jpa-1.0.xsd";
  /**
   * Unversioned schema location; the resource provider maps it to the same 1.0 schema file as
   * JPA_SCHEMA_1_0.
   */
  @NonNls String JPA_SCHEMA = "http://www.springframework.org/schema/data/jpa/spring-jpa.xsd";
}
