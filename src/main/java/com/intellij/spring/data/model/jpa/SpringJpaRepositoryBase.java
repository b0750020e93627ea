/*
 * Attributes shared by the JPA repositories element and each nested repository: custom
 * implementation and factory settings, the query lookup strategy, and references to the
 * transaction manager and entity manager factory beans.
 */
package com.intellij.spring.data.model.jpa;

import com.intellij.psi.PsiClass;
import com.intellij.spring.data.constants.SpringDataClassesConstants;
import com.intellij.spring.data.model.repository.QueryStrategy;
import com.intellij.spring.model.converters.SpringBeanResolveConverter;
import com.intellij.spring.model.xml.aop.RequiredBeanType;
import com.intellij.spring.model.xml.beans.SpringBeanPointer;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

import org.jetbrains.annotations.NotNull;

public interface SpringJpaRepositoryBase extends SpringJpaDomElement {
  /**
   * The attribute text is resolved to a bean pointer, and no required bean type is declared for
   * it.
   */
  @Convert(SpringBeanResolveConverter.class)
  GenericAttributeValue<SpringBeanPointer> getCustomImplRef();

  @NotNull
  GenericAttributeValue<String> getRepositoryImplPostfix();

  @NotNull
  GenericAttributeValue<QueryStrategy> getQueryLookupStrategy();

  @NotNull
  GenericAttributeValue<PsiClass> getFactoryClass();

  /**
   * The referenced bean is expected to be a PlatformTransactionManager.
   */
  @Convert(SpringBeanResolveConverter.class)
  @RequiredBeanType({SpringDataClassesConstants.TRANSACTION_MANAGER})
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getTransactionManagerRef();

  /**
   * Resolved to a bean pointer like the other references, with no required bean type declared.
   */
  @Convert(SpringBeanResolveConverter.class)
  @NotNull
  GenericAttributeValue<SpringBeanPointer> getEntityManagerFactoryRef();
}
