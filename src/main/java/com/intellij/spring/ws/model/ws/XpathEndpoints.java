/*
 * Models the XPath endpoints element as a bean of the XPath parameter annotation endpoint adapter,
 * holding its namespace children as prefix and URI pairs.
 */
package com.intellij.spring.ws.model.ws;

import com.intellij.spring.impl.model.DomSpringBeanImpl;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class XpathEndpoints extends DomSpringBeanImpl implements SpringWebServiceDomElement {

  @NotNull
  public abstract List<Namespace> getNamespaces();

  @NotNull
  public String getClassName() {
    return "org.springframework.ws.server.endpoint.adapter.XPathParamAnnotationMethodEndpointAdapter";
  }
}
