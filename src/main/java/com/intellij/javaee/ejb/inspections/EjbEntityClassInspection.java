/*
 * Reports errors on entity bean implementation classes. The inspection accepts a class only if one
 * of its roles is an entity bean and its roles include the bean class role. The visitor hands the
 * top-level class to checkClass, which checks that every CMP and CMR field of the non-CMP-1.x
 * beans has a matching getter and setter. It hands each method to checkMethod, which checks
 * ejbSelect and ejbFind methods and the CMP and CMR accessor implementations. Most rules turn on
 * the CMP version read from the bean model, and all checks write into the same ProblemsHolder
 * without keeping state between calls.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.ejb.role.EjbMethodRole;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiType;

import java.util.HashSet;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbEntityClassInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.ejb.class.entity");
  }

  @NotNull
  public String getShortName() {
    return "EjbEntityClassInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.ERROR;
  }

  protected boolean acceptClass(final PsiClass psiClass) {
    EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(psiClass);
    // Both conditions must hold: isOfType must find an EntityBean among the roles, and the role
    // types must include the bean class role.
    return isOfType(EntityBean.class, roles) && getRoleTypes(roles).contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean onTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitReferenceExpression(PsiReferenceExpression expression) {
      }

      @Override
      public void visitClass(PsiClass aClass) {
        // There is no top-level filter here because checkClass applies it itself, so direct
        // callers of the static method get the same guard.
        EjbEntityClassInspection.checkClass(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }

      @Override
      public void visitMethod(PsiMethod method) {
        // Both role arrays are passed: the method's own roles drive the accessor checks, and the
        // containing class's roles drive the select and finder checks.
        EjbEntityClassInspection.checkMethod(holder, method, OldEjbRolesUtil.getEjbRoles(method),
                                             OldEjbRolesUtil.getEjbRoles(method.getContainingClass()));
      }
    };
  }

  /**
   * Runs the three checks in turn; each reads only the roles it needs, and none depends on
   * another's result.
   */
  public static void checkMethod(ProblemsHolder holder, final PsiMethod method, EjbMethodRole[] methodRole, EjbClassRole[] role) {
    checkSelectAndFinderMethod(holder, method, role);
    checkCMPAccesorMethod(holder, method, methodRole);
    checkCMRAccesorMethod(holder, method, methodRole);
  }

  public static void checkClass(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRole) {
    // Returns early unless aClass is the top-level class with the bean class role, so nested
    // classes never get the missing-accessor reports.
    if (!EjbUtil.isTopLevelClass(aClass, EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS, classRole)) return;
    EjbEntityClassInspection.checkClassImplementsCMPAccessors(holder, aClass, classRole);
    EjbEntityClassInspection.checkClassImplementsCMRAccessors(holder, aClass, classRole);
  }

  /**
   * The bean comes from the first role that is an entity bean, and later entity roles do not
   * affect isCMP2. With no entity role at all, check stays false and the method returns without
   * reporting anything.
   */
  private static void checkSelectAndFinderMethod(ProblemsHolder holder, PsiMethod method, EjbClassRole[] classRole) {
    boolean check = false;
    boolean isCMP2 = false;
    for (EjbClassRole role : classRole) {
      if (!(role.getEnterpriseBean() instanceof EntityBean)) continue;
      isCMP2 = EjbUtil.isCMP(role.getEnterpriseBean(), CmpVersion.CmpVersion_2_X);
      check = true;
      break;
    }

    if (!check) return;

    final String methodName = method.getName();
    // The prefix tests are case-sensitive and ejbSelect is tested first. A select method is
    // checked for abstract, public and a javax.ejb.FinderException throws clause, each passed with
    // true.
    if (methodName.startsWith("ejbSelect")) {
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, true);
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.PUBLIC, true);
      EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.FinderException", true);
    }
    else if (methodName.startsWith("ejbFind")) {
      // Under CMP 2.x, any ejbFind method in the bean class is itself the problem; it is reported
      // on the method name with no fix.
      if (isCMP2) {
        holder.registerProblem(method.getNameIdentifier(),
                               EjbHighlightingMessages.message("ejb.class.should.not.define.method", method.getName()),
                               new LocalQuickFix[0]);
      }
      else {
        // For other persistence, the finder is checked against FINAL with the flag false, then
        // split on whether it is a collection finder.
        EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
        if (!EjbUtil.isCollectionFinderMethod(method)) {
          // Collects the primary key class name from the first entity role only, since the loop
          // breaks after one add.
          final HashSet<String> returnTypes = new HashSet<String>();
          for (EjbClassRole role : classRole) {
            if (!(role.getEnterpriseBean() instanceof EntityBean)) continue;
            final String primaryKeyClassName = ((EntityBean)role.getEnterpriseBean()).getPrimKeyClass().getStringValue();
            returnTypes.add(primaryKeyClassName);
            break;
          }

          // findByPrimaryKey is singled out by its exact name: it may return only the key class,
          // while other single-object finders may also return Collection or Enumeration.
          final boolean findByPK = methodName.equals("findByPrimaryKey");
          if (returnTypes.size() > 1) {
            if (!findByPK) {
              returnTypes.add("java.util.Collection");
              returnTypes.add("java.util.Enumeration");
            }
            holder.registerProblem(method.getReturnTypeElement(), EjbHighlightingMessages.message("method.should.return", method.getName(),
                                                                       EjbHighlightUtil.getReturnTypesCommaSeparatedList(returnTypes.toArray())), new LocalQuickFix[0]);
          }
          else if (returnTypes.size() == 1) {
            // For example, with key class OrderKey, findByPrimaryKey is checked against OrderKey
            // alone, and findByCustomer against Collection, Enumeration and OrderKey.
            if (findByPK) {
              EjbHighlightUtil.checkMethodReturns(holder, method, returnTypes.iterator().next());
            }
            else {
              EjbHighlightUtil.checkMethodReturns(holder, method, new Object[]{"java.util.Collection", "java.util.Enumeration",
                                                                 returnTypes.iterator().next()});
            }
          }
        }
        else {
          // Collection finders get only a check of javax.ejb.ObjectNotFoundException in the throws
          // list, passed with the flag false.
          EjbHighlightUtil.checkMethodThrows(holder, method, "javax.ejb.ObjectNotFoundException", false);
        }
      }
    }
  }

  /**
   * Only roles typed as CMP getter or setter implementations take part, and the cast assumes such
   * a role always carries an EntityBean. The first one fixes shouldBeAbstract (true for CMP 2.x)
   * and checkNotFinal (true unless the bean is EJB 1.x); later ones only compare their CMP version
   * with the first. The break leaves the switch, not the loop, so once conflict is set the
   * remaining roles do nothing.
   */
  private static void checkCMPAccesorMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRole) {
    boolean checkedOnce = false;
    boolean shouldBeAbstract = false;
    boolean conflict = false;
    boolean checkNotFinal = false;

    for (EjbMethodRole role : methodRole) {
      switch (role.getType()) {

        case EJB_METHOD_ROLE_CMP_GETTER_IMPL:
        case EJB_METHOD_ROLE_CMP_SETTER_IMPL:
          {
            EntityBean ejb = (EntityBean)role.getEnterpriseBean();
            final boolean curShouldBeAbstract = EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X);
            if (checkedOnce) {
              if (!conflict) {
                if (shouldBeAbstract != curShouldBeAbstract) conflict = true;
                else continue;
              }
            }
            else {
              checkedOnce = true;
              shouldBeAbstract = curShouldBeAbstract;
              if (!EjbUtil.isEjbVersion1x(ejb)) checkNotFinal = true;
              continue;
            }
          }
          break;
      }
    }
    // A conflict replaces the modifier checks. For example, a getter mapped in both a CMP 2.x bean
    // and a CMP 1.x bean cannot be both abstract and concrete, so only the conflict is reported,
    // on its modifier list.
    if (conflict) {
      holder.registerProblem(method.getModifierList(),
                             EjbHighlightingMessages.message("method.should.be.both.abstract.and.not.abstract", method.getName()),
                             new LocalQuickFix[0]);
    }
    else if (checkedOnce) {
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, shouldBeAbstract);
      // checkNotFinal is set from the first matching role only.
      if (checkNotFinal) {
        EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.FINAL, false);
      }
    }
  }

  /**
   * Mirrors checkCMPAccesorMethod for CMR getter and setter roles, without the final check. The
   * accessor signature is checked once, against the first matching role, and later roles only test
   * for an abstract conflict.
   */
  private static void checkCMRAccesorMethod(ProblemsHolder holder, PsiMethod method, EjbMethodRole[] methodRole) {
    boolean checkedOnce = false;
    boolean shouldBeAbstract = false;
    boolean conflict = false;

    for (EjbMethodRole role : methodRole) {
      switch (role.getType()) {
        case EJB_METHOD_ROLE_CMR_GETTER_IMPL:
        case EJB_METHOD_ROLE_CMR_SETTER_IMPL:
          {
            EntityBean ejb = (EntityBean)role.getEnterpriseBean();
            final boolean curShouldBeAbstract = EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_2_X);
            if (checkedOnce) {
              if (!conflict) {
                if (shouldBeAbstract != curShouldBeAbstract) conflict = true;
                else continue;
              }
            }
            else {
              checkedOnce = true;
              shouldBeAbstract = curShouldBeAbstract;
              // method accessors
              EjbHighlightUtil.checkCmrAccessorSignature(holder, method, role);
              continue;
            }
          }
          break;
      }
    }
    if (conflict) {
      holder.registerProblem(method.getModifierList(),
                             EjbHighlightingMessages.message("method.should.be.both.abstract.and.not.abstract", method.getName()),
                             new LocalQuickFix[0]);
    }
    else if (checkedOnce) {
      EjbHighlightUtil.checkMethodModifier(holder, method, PsiModifier.ABSTRACT, shouldBeAbstract);
    }
  }

  /**
   * CMP fields are gathered into a set from every entity role whose bean is not CMP 1.x, so an
   * equal field from two roles is checked once.
   */
  private static void checkClassImplementsCMPAccessors(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRole) {
    final HashSet<CmpField> cmpFields = new HashSet<CmpField>();
    for (EjbClassRole role : classRole) {
      if (!(role.getEnterpriseBean() instanceof EntityBean)) continue;
      EntityBean ejb = (EntityBean)role.getEnterpriseBean();
      if (EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) continue;
      cmpFields.addAll(ejb.getCmpFields());
    }

    for (CmpField cmpField : cmpFields) {
      String name = cmpField.getFieldName().getValue();
      // Fields without a name are skipped, since no accessor name can be derived from them.
      if (name == null) continue;
      PsiMethod getter = EjbUtil.findGetter(aClass, name, null, true);
      PsiMethod[] getterCandidates = PsiMethod.EMPTY_ARRAY;
      // When findGetter finds nothing, methods with the suggested getter name, inherited ones
      // included, still count as candidates. Only if there are none is the getter reported
      // missing, on the class declaration range, with an add-method fix when a prototype can be
      // built.
      if (getter == null) {
        final String getterName = JavaeeUtil.suggestGetterName(name);
        getterCandidates = aClass.findMethodsByName(getterName, true);
        if (getterCandidates.length == 0) {
          final PsiMethod accessor = EjbUtil.getEjbCMPAccessorPrototype(cmpField, true);
          LocalQuickFix[] quickFixes = accessor != null
                                  ? new LocalQuickFix[]{QuickFixFactory.getInstance().createAddMethodFix(accessor, aClass)}
                                  : LocalQuickFix.EMPTY_ARRAY;
          holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                                 EjbHighlightingMessages.message("cmp.field.getter.is.not.defined", name),
                                 quickFixes);
        }
      }
      // The setter side repeats the same search and report, using the setter name and the setter
      // prototype.
      PsiMethod setter = EjbUtil.findSetter(aClass, name, null, true);
      PsiMethod[] setterCandidates = PsiMethod.EMPTY_ARRAY;
      if (setter == null) {
        final String setterName = JavaeeUtil.suggestSetterName(name);
        setterCandidates = aClass.findMethodsByName(setterName, true);
        if (setterCandidates.length == 0) {
          final PsiMethod accessor = EjbUtil.getEjbCMPAccessorPrototype(cmpField, false);
          LocalQuickFix[] quickFixes = accessor != null
                                          ? new LocalQuickFix[]{QuickFixFactory.getInstance().createAddMethodFix(accessor, aClass)}
                                          : LocalQuickFix.EMPTY_ARRAY;
          holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                                 EjbHighlightingMessages.message("cmp.field.setter.is.not.defined", name),
                                 quickFixes);
        }
      }
      // Types come only from accessors that findGetter and findSetter returned, never from
      // name-only candidates, so a candidate never drives the cross-check of the other accessor.
      final PsiParameter[] parameters = setter == null ? null : setter.getParameterList().getParameters();
      PsiType setterType = parameters == null ? null : parameters[0].getType();
      PsiType getterType = getter == null ? null : getter.getReturnType();
      // getterTask and setterTask fall back to the first name-only candidate, so a method with the
      // right name but the wrong signature still gets its signature reported.
      PsiMethod getterTask = getter != null ? getter : getterCandidates.length > 0 ? getterCandidates[0] : null;
      PsiMethod setterTask = setter != null ? setter : setterCandidates.length > 0 ? setterCandidates[0] : null;

      // Only accessors declared in the same file as the class are checked, so no problem is
      // registered on an inherited method in another file. The getter must take no parameters and,
      // when a setter was found, return the setter's parameter type.
      if (getterTask != null && getterTask.getContainingFile() == aClass.getContainingFile()) {
        if (setterType != null) {
          EjbHighlightUtil.checkMethodReturns(holder, getterTask, setterType);
        }
        EjbHighlightUtil.checkMethodParameters(holder, getterTask, PsiType.EMPTY_ARRAY);
      }

      // The setter must return void and, when a getter was found, take the getter's return type as
      // its one parameter. For example, a getter returning String with a setter taking int gets a
      // report on both methods.
      if (setterTask != null && setterTask.getContainingFile() == aClass.getContainingFile()) {
        if (getterType != null) {
          EjbHighlightUtil.checkMethodParameters(holder, setterTask, new PsiType[]{getterType});
        }
        EjbHighlightUtil.checkMethodReturns(holder, setterTask, PsiType.VOID);
      }
    }
  }

  /**
   * CMR fields come from the same non-CMP-1.x entity roles. Unlike the CMP check, the lookup
   * passes the field's type from EjbUtil.findType and has no fallback to name-only candidates.
   */
  private static void checkClassImplementsCMRAccessors(ProblemsHolder holder, PsiClass aClass, EjbClassRole[] classRole) {
    final HashSet<CmrField> cmrFields = new HashSet<CmrField>();
    for (EjbClassRole role : classRole) {
      if (!(role.getEnterpriseBean() instanceof EntityBean)) continue;
      final EntityBean ejb = (EntityBean)role.getEnterpriseBean();
      if (EjbUtil.isCMP(ejb, CmpVersion.CmpVersion_1_X)) continue;
      cmrFields.addAll(ejb.getCmrFields());
    }

    for (CmrField cmrField : cmrFields) {
      String name = cmrField.getCmrFieldName().getValue();
      if (name == null) continue;
      PsiType type = EjbUtil.findType(cmrField);
      final PsiMethod getter = EjbUtil.findGetter(aClass, name, type, true);
      if (getter == null) {
        // The prototype is built against aClass; when none can be built, the problem is still
        // reported, with no fix.
        final PsiMethod accessor = EjbUtil.getEjbCMRAccessorPrototype(cmrField, true, aClass);
        LocalQuickFix[] quickFixes =
          accessor != null
          ? new LocalQuickFix[]{QuickFixFactory.getInstance().createAddMethodFix(accessor, aClass)}
          : LocalQuickFix.EMPTY_ARRAY;
        holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                               EjbHighlightingMessages.message("cmr.field.getter.is.not.defined", name),
                               quickFixes);
      }
      final PsiMethod setter = EjbUtil.findSetter(aClass, name, type, true);
      if (setter == null) {
        final PsiMethod accessor = EjbUtil.getEjbCMRAccessorPrototype(cmrField, false, aClass);
        LocalQuickFix[] quickFixes =
          accessor != null
          ? new LocalQuickFix[]{QuickFixFactory.getInstance().createAddMethodFix(accessor, aClass)}
          : LocalQuickFix.EMPTY_ARRAY;
        holder.registerProblem(aClass, EjbHighlightUtil.getClassDeclarationRange(aClass),
                               EjbHighlightingMessages.message("cmr.field.setter.is.not.defined", name),
                               quickFixes);
      }
    }
  }
}
