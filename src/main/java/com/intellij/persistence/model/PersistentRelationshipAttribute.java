/*
 * An attribute leading to another entity; its narrowed helper gives the mapped-by name that
 * DefaultDiagramSupport passes on as the other side.
 */
package com.intellij.persistence.model;

import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

public interface PersistentRelationshipAttribute extends PersistentAttribute {
  PersistentRelationshipAttributeModelHelper getAttributeModelHelper();

  GenericValue<PsiClass> getTargetEntityClass();
}
