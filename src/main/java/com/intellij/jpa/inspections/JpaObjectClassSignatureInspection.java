/*
 * Checks that a persistent class has a valid class signature, and that no class is both persistent
 * and an entity listener. checkClass runs for each role that has a persistent object. For the
 * Hibernate provider, only a no-arg constructor is checked. For other providers, the class must
 * also be top-level and not final. checkClassAllRoles sees every role of the class at once, which
 * is what lets it spot a listener role and a persistent role that are split across different
 * roles.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInsight.daemon.impl.quickfix.MoveClassToSeparateFileFix;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaObjectClassSignatureInspection extends AbstractJpaInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.object.class.signature");
  }

  @NotNull
  public String getShortName() {
    return "JpaObjectClassSignatureInspection";
  }

  protected void checkClass(PsiClass aClass, PersistenceClassRole role, ProblemsHolder holder, boolean isOnTheFly) {
    if (role.getPersistentObject() != null) {
      checkObjectClassSignature(aClass, role, holder);
    }
  }

  @Override
  protected void checkClassAllRoles(final PsiClass aClass, PersistenceClassRole[] roles, ProblemsHolder holder, boolean isOnTheFly) {
    // True only when at least one role has an entity listener and at least one role, the same or
    // another, has a persistent object.
    final boolean isError = ContainerUtil.find(roles, new Condition<PersistenceClassRole>() {
      public boolean value(PersistenceClassRole role) {
        return role.getEntityListener() != null;
      }
    }) != null && ContainerUtil.find(roles, new Condition<PersistenceClassRole>() {
      public boolean value(PersistenceClassRole role) {
        return role.getPersistentObject() != null;
      }
    }) != null;

    if (isError) {
      // The conflict is reported on the class name with no quick fix.
      holder.registerProblem(aClass.getNameIdentifier(), JpaHighlightingMessages.message("class.both.persistent.and.entity.listener", aClass.getName()));
    }
  }

  protected static void checkObjectClassSignature(PsiClass aClass, PersistenceClassRole role, ProblemsHolder holder) {
    // For the Hibernate provider, the nesting and final checks are skipped, and only the no-arg
    // constructor is checked for classes that are not mapped superclasses.
    if (JpaUtil.isHibernateProvider(role)) {
      if (role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, PsiModifier.PUBLIC, PsiModifier.PROTECTED, PsiModifier.PACKAGE_LOCAL, PsiModifier.PROTECTED);
      }
    }
    else {
      // Any class with a containing class is flagged, with a fix that moves it to a separate file.
      if (aClass.getContainingClass() != null) {
        holder.registerProblem(aClass.getNameIdentifier(), JpaHighlightingMessages.message("persistent.object.class.should.be.top.level", aClass.getName()), JpaInspectionUtil.convertToQuickFix(new MoveClassToSeparateFileFix(aClass)));
      }

      final PsiModifierList modifierList = aClass.getModifierList();
      // The code requires a modifier list here; a null list fails the assertion when assertions
      // are enabled.
      assert modifierList != null;
      if (modifierList.hasModifierProperty(PsiModifier.FINAL)) {
        // The problem is anchored on the final keyword itself, falling back to the class name if
        // the keyword is not found.
        final PsiElement modifier = PsiUtil.findModifierInList(modifierList, PsiModifier.FINAL);
        // The quick fix turns the final modifier off (value false).
        holder.registerProblem(modifier == null ? aClass.getNameIdentifier() : modifier, JpaHighlightingMessages.message("persistent.object.class.0.should.not.be.final", aClass.getName()), JpaInspectionUtil.convertToQuickFix(QuickFixFactory.getInstance().createModifierListFix(modifierList, PsiModifier.FINAL, false, true)));
      }

      // Mapped superclasses skip the constructor check; other persistent classes need a public or
      // protected no-arg constructor.
      if (role.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, PsiModifier.PUBLIC, PsiModifier.PROTECTED);
      }
    }
  }

}
