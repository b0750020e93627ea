/*
 * Answers questions about one persistent attribute: its access kind, id role, mapped columns,
 * container and LOB status, and map key class.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

public interface PersistentAttributeModelHelper {
  boolean isFieldAccess();

  boolean isIdAttribute();

  List<? extends GenericValue<String>> getMappedColumns();

  boolean isContainer();

  boolean isLob();

  GenericValue<PsiClass> getMapKeyClass();
}
