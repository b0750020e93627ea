/*
 * Maps the public Spring OXM and web-services schema locations to XSD copies bundled as class-path
 * resources, loaded relative to this class.
 */
package com.intellij.spring.ws.model;

import com.intellij.javaee.ResourceRegistrar;
import com.intellij.javaee.StandardResourceProvider;

public class SpringWebServicesResourceProvider implements StandardResourceProvider {
  public void registerResources(ResourceRegistrar r) {
    r.addStdResource("http://www.springframework.org/schema/oxm/spring-oxm-3.0.xsd", "/resources/schemas/spring-oxm-3.0.xsd", getClass());
    r.addStdResource("http://www.springframework.org/schema/web-services/web-services-1.5.xsd", "/resources/schemas/web-services-1.5.xsd", getClass());
  }
}
