package com.intellij.spring.ws.model.oxm;

import com.intellij.spring.impl.model.DomSpringBeanImpl;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Bean model for the JAXB 1 marshaller element, with the same context path and class-to-be-bound
 * children as the JAXB 2 element.
 */
public abstract class Jaxb1Marshaller extends DomSpringBeanImpl implements SpringWebServiceOxmDomElement {

  @NotNull
  public abstract GenericAttributeValue<String> getContextPath();

  @NotNull
  public abstract List<ClassToBeBound> getClassToBeBounds();

  @NotNull
  public String getClassName() {
    return "org.springframework.oxm.jaxb.Jaxb1Marshaller";
  }
}
