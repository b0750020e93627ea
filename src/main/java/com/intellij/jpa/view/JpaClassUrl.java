/*
 * Builds the tree path that selects a persistence-mapped class in the Persistence tool window:
 * project, facet, persistence unit, then the class's persistent object or, failing that, its
 * entity listener.
 */
package com.intellij.jpa.view;

import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;

public class JpaClassUrl {

  @NotNull
  public static Object[] getPath(@NotNull PsiClass aClass) {
    final PersistenceClassRole[] classRoles = JpaUtil.getPersistenceRoles(aClass);
    // Only the first role is used below. A class with several roles is always placed under the
    // facet and unit of the first one.
    if (classRoles.length == 0) return ArrayUtil.EMPTY_OBJECT_ARRAY;

    final PersistentObject persistentObject = classRoles[0].getPersistentObject();
    final PersistenceListener listener = classRoles[0].getEntityListener();
    final PersistencePackage unit = classRoles[0].getPersistenceUnit();
    final PersistenceFacet facet = classRoles[0].getFacet();
    // A role with neither a persistent object nor a listener has no node to land on, so the caller
    // gets an empty path, the same result as a class with no roles at all.
    if (persistentObject == null && listener == null) return ArrayUtil.EMPTY_OBJECT_ARRAY;

    final Project project = facet.getModule().getProject();
    return new Object[] {project, facet, unit, persistentObject != null ? persistentObject : listener};
  }
}
