/*
 * Interface for changing a persistent object and its class. It gives the target PsiClass, creates
 * the class and the id class on demand, sets the table and the id class, and adds plain, id,
 * embedded and relationship attributes and named queries; every change method may throw
 * IncorrectOperationException. The relationship method takes the target entity, the relationship
 * and container types, the names on both sides, the inverse, optional and fetch settings, the
 * cascade variants and the access mode.
 */
package com.intellij.persistence.model.manipulators;

import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.List;

public interface PersistentObjectManipulator<T> extends PersistenceManipulator<T> {
  PsiClass getManipulatorTargetClass();

  void setGenerateColumnProperties(boolean generateColumnProperties);

  void addAffectedElements(List<PsiElement> affectedElements);

  PsiClass ensureClassExists() throws IncorrectOperationException;

  void ensureIdClassExists(List<PersistentAttribute> idAttributes) throws IncorrectOperationException;

  void setTable(DatabaseTableInfo tableInfo) throws IncorrectOperationException;

  PersistentEmbeddedAttribute addEmbeddedAttribute(PersistentEmbeddable embeddable, String attributeName, PropertyMemberType accessMode) throws IncorrectOperationException;

  /**
   * containerType is a JavaContainerType, whose createCollectionType builds the matching PsiType;
   * for example, LIST with element type Order gives List<Order>, and ARRAY gives Order[].
   */
  PersistentRelationshipAttribute addRelationshipAttribute(PersistentEntityBase entity, RelationshipType relationshipType, JavaContainerType containerType, String attributeName, String targetAttributeName, boolean inverse, boolean optional, String fetchType, Collection<String> cascadeVariants, PropertyMemberType accessMode) throws IncorrectOperationException;

  /**
   * The wildcard on columns lets a collection of any DatabaseColumnInfo subtype be passed.
   */
  PersistentAttribute addAttribute(String attributeName, PsiType attributeType, PropertyMemberType accessType, Collection<? extends DatabaseColumnInfo> columns) throws IncorrectOperationException;

  PersistentAttribute addIdAttribute(boolean compositeId, String attributeName, PsiType attributeType, PropertyMemberType accessType, Collection<? extends DatabaseColumnInfo> columns) throws IncorrectOperationException;

  void setIdClass(String qualifiedName) throws IncorrectOperationException;

  void addNamedQuery(String queryName, String queryText) throws IncorrectOperationException;
}
