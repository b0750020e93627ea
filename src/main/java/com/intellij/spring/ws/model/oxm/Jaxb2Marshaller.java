/*
 * Models the JAXB 2 marshaller element of the Spring WS OXM namespace as a Spring bean of the
 * Spring JAXB 2 marshaller class. It exposes the context path attribute and the class-to-be-bound
 * children.
 */
package com.intellij.spring.ws.model.oxm;

import com.intellij.spring.impl.model.DomSpringBeanImpl;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class Jaxb2Marshaller extends DomSpringBeanImpl implements SpringWebServiceOxmDomElement {

  @NotNull
  public abstract GenericAttributeValue<String> getContextPath();

  @NotNull
  public abstract List<ClassToBeBound> getClassToBeBounds();

  @NotNull
  public String getClassName() {
    return "org.springframework.oxm.jaxb.Jaxb2Marshaller";
  }
}
