package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An entity or mapped superclass: a persistent object that may carry an id.
 */
public interface PersistentEntityBase extends PersistentObject {
  PersistentEntityBaseModelHelper getObjectModelHelper();

  /**
   * The separate id class of the entity, as a PSI class value.
   */
  GenericValue<PsiClass> getIdClassValue();
}
