/*
 * Models a map-key-class element, whose class attribute names the key class.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterImpl;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

public interface MapKeyClass extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.MapKeyClass {
  /**
   * The class converter turns the attribute text into a PsiClass.
   */
  @Convert(ClassConverterImpl.class)
  GenericAttributeValue<PsiClass> getClazz();
}
