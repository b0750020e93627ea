package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * An entity, mapped superclass or embeddable of the JPA model.
 */
public interface PersistentObject extends com.intellij.persistence.model.PersistentObject {
  GenericValue<PsiClass> getClazz();

  /**
   * The access type this object ends up using, not merely one that is declared.
   */
  AccessType getEffectiveAccessType();
}
