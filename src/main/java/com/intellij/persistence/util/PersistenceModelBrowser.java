/*
 * Declares read-only lookups over a persistence model. They go from a PsiClass or member to its
 * persistent objects and attributes, from relationship and embedded attributes to the objects they
 * target, and between facets, persistence units and mappings. Lookups that can yield many results
 * return Query objects, which callers iterate or search. Attribute, facet and unit lists for a
 * given member, unit or mappings return plain Lists. A role filter can be set with setRoleFilter,
 * and acceptsRole checks a single class role.
 */
package com.intellij.persistence.util;

import com.intellij.openapi.util.Condition;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.Query;

import java.util.List;

/**
 * Queries over the persistence model: objects of a class, their attributes, the other sides of relationships.
 */
public interface PersistenceModelBrowser {
  /**
   * Returns a PersistenceModelBrowser, so the filter can be set inside a chained call.
   */
  PersistenceModelBrowser setRoleFilter(Condition<PersistenceClassRole> filter);

  boolean acceptsRole(PersistenceClassRole role);

  Query<PersistentObject> queryPersistentObjectHierarchy(PersistentObject obj);

  Query<PersistentAttribute> queryAttributes(PersistentObject obj);

  Query<PersistentObject> queryTargetPersistentObjects(PersistentRelationshipAttribute attribute);

  /**
   * Overload for embedded attributes; the relationship form above takes the same name.
   */
  Query<PersistentObject> queryTargetPersistentObjects(PersistentEmbeddedAttribute attribute);

  Query<PersistenceListener> queryPersistenceListeners(PsiClass psiClass);

  /**
   * The second overload narrows the lookup to one PersistenceClassRoleEnum type.
   */
  Query<PersistentObject> queryPersistentObjects(PsiClass psiClass);

  Query<PersistentObject> queryPersistentObjects(PsiClass psiClass, PersistenceClassRoleEnum type);

  Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(PersistentRelationshipAttribute relationAttribute, boolean inverseOnly);

  /**
   * Same as the two-argument form, with an explicit target entity as well.
   */
  Query<PersistentRelationshipAttribute> queryTheOtherSideAttributes(PersistentRelationshipAttribute relationAttribute, boolean inverseOnly, PersistentObject targetEntity);

  List<PersistentAttribute> getPersistenceAttributes(PsiMember psiMember);

  /**
   * Like the single-argument form, but the persistent object is given by the caller.
   */
  List<PersistentAttribute> getPersistenceAttributes(PersistentObject object, PsiMember psiMember);

  List<PersistenceFacet> getPersistenceFacets(PersistencePackage unit);

  List<PersistencePackage> getPersistenceUnits(PersistenceMappings mappings);

  Query<PersistenceFacet> queryPersistenceFacets(PsiElement element);
}
