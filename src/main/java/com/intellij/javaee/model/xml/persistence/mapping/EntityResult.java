/*
 * Models an entity-result element of a result-set mapping: the entity class, the discriminator
 * column name and the per-field column mappings.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterImpl;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import java.util.List;

public interface EntityResult extends CommonDomModelElement {
  /**
   * The entity class attribute is read through the class converter into a PsiClass.
   */
  @Convert(ClassConverterImpl.class)
  GenericAttributeValue<PsiClass> getEntityClass();

  GenericAttributeValue<String> getDiscriminatorColumn();

  List<FieldResult> getFieldResults();
}
