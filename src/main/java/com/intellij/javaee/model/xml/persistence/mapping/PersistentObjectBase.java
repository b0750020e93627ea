/*
 * Holds what entities, mapped superclasses and embeddables share: the mapped class, access type,
 * metadata-complete flag, description and attributes element. getAllAttributes returns every
 * attribute mapping as a list of AttributeBase.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterImpl;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface PersistentObjectBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.PersistentObject {
  /**
   * The class converter turns the class attribute text into a PsiClass.
   */
  @Convert(ClassConverterImpl.class)
  GenericAttributeValue<PsiClass> getClazz();

  GenericAttributeValue<AccessType> getAccess();

  GenericAttributeValue<Boolean> getMetadataComplete();

  GenericDomValue<String> getDescription();

  Attributes getAttributes();

  List<? extends AttributeBase> getAllAttributes();
}
