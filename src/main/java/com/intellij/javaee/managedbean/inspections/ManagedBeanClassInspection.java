/*
 * Inspection that reports problems at error level by default on classes that ManagedBeanService
 * recognizes as managed beans. For such a class it delegates to EjbHighlightUtil to check whether
 * the class is an interface and its final and abstract modifiers. The static modifier is checked
 * only for nested classes. All findings are collected in one ProblemsHolder.
 */
package com.intellij.javaee.managedbean.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.GroupNames;
import com.intellij.codeInspection.BaseJavaLocalInspectionTool;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.inspections.EjbHighlightUtil;
import com.intellij.javaee.managedbean.ManagedBeanService;
import com.intellij.javaee.model.common.managedbean.ManagedBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiModifier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ManagedBeanClassInspection extends BaseJavaLocalInspectionTool {
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }
  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return GroupNames.JAVAEE_GROUP_NAME;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return "Managed Bean Class Inspection";
  }

  @NotNull
  public String getShortName() {
    return "ManagedBeanClassInspection";
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @Override
  public ProblemDescriptor[] checkClass(@NotNull final PsiClass aClass, @NotNull final InspectionManager manager, final boolean isOnTheFly) {
    final ManagedBeanService mbService = ManagedBeanService.getInstance(aClass.getProject());
    final ManagedBean managedBean = mbService.getManagedBean(aClass);
    // Classes that are not managed beans yield null, meaning no problems are reported.
    if (managedBean == null) return null;

    final ProblemsHolder holder = new ProblemsHolder(manager, aClass.getContainingFile(), isOnTheFly);

    EjbHighlightUtil.checkClassIsInterface(holder, aClass, false);

    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.FINAL, false);
    EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.ABSTRACT, false);

    // getContainingClass is non-null only for nested classes, so top-level classes, which cannot
    // be static, skip the static check.
    if(aClass.getContainingClass() != null) {
      EjbHighlightUtil.checkClassModifier(holder, aClass, PsiModifier.STATIC, true);
    }

    // Returns the problems gathered by all checks above, tied to the class's containing file.
    return holder.getResultsArray();
  }

}
