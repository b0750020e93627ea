/*
 * Models a native named query. It declares the name, query and hints again from NamedQuery and
 * adds the result class and the result-set mapping name.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterImpl;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface NamedNativeQuery extends NamedQuery, com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery {
  GenericAttributeValue<String> getName();

  GenericDomValue<String> getQuery();

  List<QueryHint> getHints();

  @Convert(ClassConverterImpl.class)
  GenericAttributeValue<PsiClass> getResultClass();

  GenericAttributeValue<String> getResultSetMapping();
}
