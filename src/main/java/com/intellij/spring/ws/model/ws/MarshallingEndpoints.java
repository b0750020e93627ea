/*
 * Models the marshalling-endpoints element as a Spring bean whose class is the marshalling method
 * endpoint adapter. Its marshaller and unmarshaller attributes refer to other beans.
 */
package com.intellij.spring.ws.model.ws;

import com.intellij.spring.impl.model.DomSpringBeanImpl;
import com.intellij.spring.model.xml.aop.RequiredBeanType;
import com.intellij.spring.model.xml.aop.TypedBeanResolveConverter;
import com.intellij.spring.model.xml.beans.SpringBeanPointer;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public abstract class MarshallingEndpoints extends DomSpringBeanImpl implements SpringWebServiceDomElement {

  /**
   * Each bean reference goes through TypedBeanResolveConverter and names the Spring OXM interface
   * the target bean must have: Unmarshaller here, Marshaller below.
   */
  @RequiredBeanType("org.springframework.oxm.Unmarshaller")
  @Convert(TypedBeanResolveConverter.class)
  public abstract GenericAttributeValue<SpringBeanPointer> getUnmarshaller();

  @RequiredBeanType("org.springframework.oxm.Marshaller")
  @Convert(TypedBeanResolveConverter.class)
  public abstract GenericAttributeValue<SpringBeanPointer> getMarshaller();

  @NotNull
  public String getClassName() {
    return "org.springframework.ws.server.endpoint.adapter.MarshallingMethodEndpointAdapter";
  }
}
