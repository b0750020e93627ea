/*
 * Reports warnings on enterprise bean implementation classes. The inspection accepts a class only
 * when one of its EJB roles is the bean class role. Its visitor then passes each top-level bean
 * class, each method and each field to one static check: interfaces the class implements but
 * shouldn't, remote-exception declarations on methods of EJB 1.x beans, and static fields that
 * lack final. All findings go into the ProblemsHolder handed to createJavaVisitor, and the checks
 * keep no state of their own.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EjbWithHome;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;

import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbClassWarningsInspection extends AbstractEjbInspection{
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.ejb.class.warnings");
  }

  @NotNull
  public String getShortName() {
    return "EjbClassWarningsInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  /**
   * Gate for the whole inspection: the role types of the class's EJB roles must include the bean
   * class role, and classes whose roles lack it are not inspected.
   */
  protected boolean acceptClass(PsiClass psiClass) {
    return getRoleTypes(OldEjbRolesUtil.getEjbRoles(psiClass)).contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      // Overridden with an empty body, so this visitor does nothing for reference expressions.
      @Override
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }

      @Override
      public void visitClass(PsiClass aClass) {
        // Roles are looked up once and reused for both the top-level test and the interface check,
        // so the two see the same role set.
        EjbClassRole[] classRole = OldEjbRolesUtil.getEjbRoles(aClass);
        // Only the top-level class carrying the bean class role is checked; any other class
        // returns here.
        if (!EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, classRole)) return;

        EjbClassWarningsInspection.checkClassExtends(holder, aClass, classRole);
      }

      @Override
      public void visitMethod(PsiMethod method) {
        // Method checks use the roles of the containing class, since the rule depends on which
        // bean the method belongs to.
        EjbClassWarningsInspection.checkMethod(holder, method, OldEjbRolesUtil.getEjbRoles(method.getContainingClass()));
      }

      public void visitField(PsiField field) {
        EjbClassWarningsInspection.checkField(holder, field);
      }
    };
  }

  /**
   * Walks the class roles in order and skips roles with no bean. Only EJB 1.x beans get the
   * remote-exception check, and the loop stops at the first role for which that check returns
   * true, so later roles are not checked.
   */
  public static void checkMethod(ProblemsHolder holder, PsiMethod method, EjbClassRole[] classRole) {
    for (EjbClassRole role : classRole) {
      if (role.getEnterpriseBean() == null) continue;
      if (EjbUtil.isEjbVersion1x(role.getEnterpriseBean())) {
        if (checkThrowsRemoteException(holder, method, role)) break;
      }
    }
  }

  private static boolean checkThrowsRemoteException(ProblemsHolder holder, PsiMethod method, EjbClassRole classRole) {
    return EjbClassBasicInspection.checkThrowsRemoteException(holder, method, classRole);
  }

  private static void checkField(ProblemsHolder holder, PsiField field) {
    // Only fields that are static but not final match; a static final constant passes, and so does
    // any instance field. The problem covers the whole field and offers a modifier-list fix that
    // sets final.
    if (field.hasModifierProperty(PsiModifier.STATIC) && !field.hasModifierProperty(PsiModifier.FINAL)) {
      PsiElement nameIdentifier = field;
      LocalQuickFix fix = QuickFixFactory.getInstance().createModifierListFix(field, PsiModifier.FINAL, true, false);
      holder.registerProblem(nameIdentifier, EjbHighlightingMessages.message("static.fields.only.recommended"), fix);
    }
  }

  private static void checkClassExtends(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRole) {
    // Kept as a set, so a name added by several roles, such as javax.ejb.EntityBean from two
    // session-bean roles, is checked once.
    final HashSet<String> shouldNotImplement = new HashSet<>();
    for (EjbClassRole role : classRole) {
      EnterpriseBean ejb = role.getEnterpriseBean();
      if (ejb == null) continue;
      // Each bean kind forbids the marker interfaces of the other two kinds, so a session bean may
      // not implement EntityBean or MessageDrivenBean, and so on.
      if (ejb instanceof SessionBean) {
        shouldNotImplement.add("javax.ejb.EntityBean");
        shouldNotImplement.add("javax.ejb.MessageDrivenBean");
      }
      else if(ejb instanceof EntityBean) {
        shouldNotImplement.add("javax.ejb.SessionBean");
        shouldNotImplement.add("javax.ejb.MessageDrivenBean");
      }
      else if(ejb instanceof MessageDrivenBean) {
        shouldNotImplement.add("javax.ejb.SessionBean");
        shouldNotImplement.add("javax.ejb.EntityBean");
      }

      // Beans with home views also forbid their own home, local home, remote and local interface
      // names as supertypes of the bean class.
      if (ejb instanceof EjbWithHome) {
        EjbWithHome ejbWithHome = (EjbWithHome)ejb;
        shouldNotImplement.add(ejbWithHome.getHome().getStringValue());
        shouldNotImplement.add(ejbWithHome.getLocalHome().getStringValue());
        shouldNotImplement.add(ejbWithHome.getRemote().getStringValue());
        shouldNotImplement.add(ejbWithHome.getLocal().getStringValue());
      }
    }
    for (String interfaceName : shouldNotImplement) {
      // Null, empty or whitespace-only names are skipped, so no lookup runs on them.
      if (StringUtil.isEmptyOrSpaces(interfaceName)) continue;
      EjbHighlightUtil.checkClassExtends(holder, aClass, interfaceName, false);
    }
  }
}
