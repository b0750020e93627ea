/*
 * Models the JiBX marshaller element as a Spring bean whose class is the Spring JiBX marshaller.
 * It has a required target class attribute that resolves to a Java class, and a binding name
 * attribute that is not marked required.
 */
package com.intellij.spring.ws.model.oxm;

import com.intellij.psi.PsiClass;
import com.intellij.spring.impl.model.DomSpringBeanImpl;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.Required;

import org.jetbrains.annotations.NotNull;

public abstract class JibxMarshaller extends DomSpringBeanImpl implements SpringWebServiceOxmDomElement {

  @NotNull
  @Required
  public abstract GenericAttributeValue<PsiClass> getTargetClass();

  @NotNull
  public abstract GenericAttributeValue<String> getBindingName();

  @NotNull
  public String getClassName() {
    return "org.springframework.oxm.jibx.JibxMarshaller";
  }
}
