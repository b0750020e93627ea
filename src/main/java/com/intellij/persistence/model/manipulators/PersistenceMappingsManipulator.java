/*
 * Manipulator for a mappings target with one operation: add an entity, given a directory, a
 * persistence unit, a short class name and an entity name; it may throw
 * IncorrectOperationException.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;

public interface PersistenceMappingsManipulator<T> extends PersistenceManipulator<T> {
  PersistentEntity addEntity(PsiDirectory directory, PersistencePackage unit, String shortClassName, String entityName) throws IncorrectOperationException;
}
