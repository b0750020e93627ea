/*
 * Base for JPA inspections that work class by class. checkClass looks up the class's persistence
 * roles and falls back to the plain Java check when there are none. Otherwise it collects problems
 * into one holder by calling checkClassAllRoles once and then the per-role checkClass for each
 * role in order. Subclasses override either hook, and both default to doing nothing.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractJpaInspection extends BaseJavaLocalInspectionTool {

  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  public ProblemDescriptor[] checkClass(@NotNull final PsiClass aClass, @NotNull final InspectionManager manager, final boolean isOnTheFly) {
    final PersistenceClassRole[] roles = JpaUtil.getPersistenceRoles(aClass);
    // A class with no persistence role gets the superclass result, and neither hook runs.
    if (roles.length == 0) return super.checkClass(aClass, manager, isOnTheFly);

    // Both hooks share one holder, so problems from every role end up in a single result array.
    final ProblemsHolder holder = new ProblemsHolder(manager, aClass.getContainingFile(), isOnTheFly);
    checkClassAllRoles(aClass, roles, holder, isOnTheFly);
    for (PersistenceClassRole role : roles) {
      checkClass(aClass, role, holder, isOnTheFly);
    }
    return holder.getResultsArray();
  }

  protected void checkClassAllRoles(PsiClass aClass, PersistenceClassRole[] roles, ProblemsHolder holder, boolean isOnTheFly) {

  }

  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {

  }
}
