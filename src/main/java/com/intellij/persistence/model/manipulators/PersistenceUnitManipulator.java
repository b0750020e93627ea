/*
 * Manipulator whose target is a PersistencePackage; it accepts mappings and classes to be included
 * in that unit and applies database connection info to it.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.database.DatabaseConnectionInfo;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.psi.PsiClass;

public interface PersistenceUnitManipulator<T extends com.intellij.persistence.model.PersistencePackage> extends PersistenceManipulator<T> {
  void ensureMappingIncluded(PersistenceMappings mappings);

  void ensureClassIncluded(PsiClass psiClass);

  void setConnectionProperties(DatabaseConnectionInfo info);
}
