package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A class taking part in persistence: entity, mapped superclass or embeddable.
 */
public interface PersistentObject extends CommonModelElement {
  /**
   * The mapped class. DefaultDiagramSupport names nodes by it and matches relationship targets
   * against it.
   */
  GenericValue<PsiClass> getClazz();

  PersistentObjectModelHelper getObjectModelHelper();
}
