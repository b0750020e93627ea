/*
 * DOM model of the JPA auditing element, with a reference to the auditor-aware bean and the
 * set-dates flag.
 */
package com.intellij.spring.data.model.jpa;

import com.intellij.spring.data.constants.SpringDataClassesConstants;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.aop.RequiredBeanType;
import com.intellij.spring.model.xml.beans.SpringBeanPointer;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface Auditing extends SpringJpaDomElement {
  /**
   * The attribute text is resolved to a bean pointer. A bean of either the hades-package or the
   * Spring Data AuditorAware type satisfies the required type.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType(value = {SpringDataClassesConstants.AUDITOR_AWARE, SpringDataClassesConstants.SPRING_AUDITOR_AWARE})
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getAuditorAwareRef();

  @NotNull
  GenericAttributeValue<Boolean> getSetDates();

}
