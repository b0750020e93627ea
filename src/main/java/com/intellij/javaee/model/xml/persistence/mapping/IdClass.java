package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericAttributeValue;

public interface IdClass extends CommonDomModelElement {
  GenericAttributeValue<PsiClass> getClazz();
}
