/*
 * Maps Spring Data schema locations to XSD files shipped as resources next to this class, so that
 * the IDE resolves these schemas locally.
 */
package com.intellij.spring.data.model;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;
import com.intellij.spring.data.constants.SpringDataConstants;

public class SpringDataResourceProvider implements StandardResourceProvider {
  public void registerResources(ResourceRegistrar registrar) {
    registrar.addStdResource(SpringDataConstants.JPA_SCHEMA_1_0, "/resources/schemas/spring-jpa-1.0.xsd", getClass());
    // The unversioned JPA location reuses the 1.0 file, so both JPA locations resolve to the same
    // schema.
    registrar.addStdResource(SpringDataConstants.JPA_SCHEMA, "/resources/schemas/spring-jpa-1.0.xsd", getClass());
    registrar.addStdResource(SpringDataConstants.REPOSITORY_SCHEMA_1_0, "/resources/schemas/spring-repository-1.0.xsd", getClass());
  }
}
