/*
 * Abstract per-project role index. It is created on first request and cached in the project's user
 * data, and it answers role lookups for one class or for all classes, from XML or merged, plus
 * merged queries per facet.
 */
package com.intellij.persistence.roles;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiManager;

/**
 * Per-project index of the roles classes play in the persistence units.
 */
public abstract class PersistenceRoleHolder {
  private static final Key<PersistenceRoleHolder> KEY = Key.create("PersistenceRoleHolder");

  public static PersistenceRoleHolder getInstance(Project project) {
    // Locking on the static KEY makes the check and the put one step, so concurrent callers of
    // this method get one holder per project; the lock is shared by all projects.
    synchronized (KEY) {
      PersistenceRoleHolder holder = project.getUserData(KEY);
      if (holder == null) {
        holder = new PersistenceRoleHolderImpl(PsiManager.getInstance(project));
        project.putUserData(KEY, holder);
      }
      return holder;
    }
  }

  public abstract PersistenceClassRole[] getXmlRoles(PsiClass psiClass);

  public abstract PersistenceClassRole[] getAllXmlRoles();

  public abstract PersistenceClassRole[] getMergedRoles(PsiClass psiClass);

  public abstract PersistenceClassRole[] getAllMergedRoles();

  public abstract PersistenceQuery[] getAllMergedQueries(PersistenceFacet facet);
}
