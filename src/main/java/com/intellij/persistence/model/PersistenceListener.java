/*
 * Models an entity listener element by the class it names, held in a GenericValue that resolves to
 * a PsiClass.
 */
package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An entity listener class.
 */
public interface PersistenceListener extends CommonModelElement {
  GenericValue<PsiClass> getClazz();
}
