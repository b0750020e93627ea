/*
 * Models the XMLBeans marshaller element as a Spring bean of the Spring XMLBeans marshaller class.
 */
package com.intellij.spring.ws.model.oxm;

import com.intellij.spring.impl.model.DomSpringBeanImpl;
import com.intellij.spring.model.xml.aop.RequiredBeanType;
import com.intellij.spring.model.xml.aop.TypedBeanResolveConverter;
import com.intellij.spring.model.xml.beans.SpringBeanPointer;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public abstract class XmlbeansMarshaller extends DomSpringBeanImpl implements SpringWebServiceOxmDomElement {

  /**
   * The options attribute is converted into a pointer to another bean, with XmlOptions named as
   * the bean type required there.
   */
  @RequiredBeanType("org.apache.xmlbeans.XmlOptions")
  @Convert(TypedBeanResolveConverter.class)
  public abstract GenericAttributeValue<SpringBeanPointer> getOptions();

  @NotNull
  public String getClassName() {
    return "org.springframework.oxm.xmlbeans.XmlBeansMarshaller";
  }
}
