/*
 * Links an attribute to its PSI member and type and to its owning object; DefaultDiagramSupport
 * asks getAttributeModelHelper whether it is an id and, for relationships, for the mapped-by name.
 */
package com.intellij.persistence.model;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

/**
 * A persistent field or property of a persistent object.
 */
public interface PersistentAttribute extends CommonModelElement {
  GenericValue<String> getName();

  PsiMember getPsiMember();

  PsiType getPsiType();

  PersistentObject getPersistentObject();

  PersistentAttributeModelHelper getAttributeModelHelper();
}
