/*
 * Models an element-collection attribute mapping: the target class, fetch type and enumerated
 * setting, plus its collection table and attribute and association overrides.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jpa.model.xml.impl.converters.ClassConverterImpl;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface ElementCollection extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.ElementCollection {
  /**
   * The target class attribute is read through the class converter, so it is a PsiClass rather
   * than a raw class-name string.
   */
  @Convert(ClassConverterImpl.class)
  GenericAttributeValue<PsiClass> getTargetClass();

  GenericAttributeValue<FetchType> getFetch();

  GenericDomValue<Enumerated> getEnumerated();

  CollectionTable getCollectionTable();

  List<AttributeOverride> getAttributeOverrides();

  List<AssociationOverride> getAssociationOverrides();
}
