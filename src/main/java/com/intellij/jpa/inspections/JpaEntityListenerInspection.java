/*
 * Checks JPA lifecycle callback methods on entity listener classes and on persistent objects.
 * Callbacks are collected from the model and grouped by callback type. When one type maps to more
 * than one distinct method, every definition of that type is reported with a quick fix that
 * removes it. Each distinct method then has its signature checked once. It must return void. A
 * listener's callback may take one parameter of an entity or mapped-superclass type, and otherwise
 * its parameters are checked against Object. Listener classes also need a public no-arg
 * constructor.
 */
package com.intellij.jpa.inspections;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.jpa.highlighting.JpaInspectionUtil;
import com.intellij.jpa.highlighting.RemoveQuickFix;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.psi.util.TypeConversionUtil;
import com.intellij.util.Processor;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JpaEntityListenerInspection extends AbstractJpaInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.entity.listener");
  }

  @NotNull
  public String getShortName() {
    return "JpaEntityListenerInspection";
  }

  /**
   * Any role other than an entity listener uses its persistent object. Nothing is checked if that
   * is null or cannot hold listener methods.
   */
  protected void checkClass(final PsiClass aClass,
                            final PersistenceClassRole role,
                            final ProblemsHolder holder,
                            final boolean isOnTheFly) {
    final PersistenceClassRoleEnum type = role.getType();
    if (type == PersistenceClassRoleEnum.ENTITY_LISTENER) {
      JpaInspectionUtil.checkNoArgConstructorExists(aClass, holder, "public");
      checkListenerMethods(aClass, role.getEntityListener(), role, holder);
    }
    else {
      checkListenerMethods(aClass, role.getPersistentObject(), role, holder);
    }
  }

  private static void checkListenerMethods(final PsiClass aClass,
                                           final CommonModelElement element,
                                           final PersistenceClassRole role,
                                           final ProblemsHolder holder) {
    if (element instanceof EntityListenerMethodContainer) {
      final HashMap<EntityListenerMethodType, ArrayList<EntityListenerMethod>> map =
        new HashMap<EntityListenerMethodType, ArrayList<EntityListenerMethod>>();
      // Duplicate entries, judged by equals, are kept only once per type, so the same definition
      // is not reported twice.
      final Processor<EntityListenerMethod> processor = new Processor<EntityListenerMethod>() {
        public boolean process(final EntityListenerMethod t) {
          ArrayList<EntityListenerMethod> list = map.get(t.getType());
          if (list == null) {
            list = new ArrayList<EntityListenerMethod>();
            map.put(t.getType(), list);
          }
          if (!list.contains(t)) {
            list.add(t);
          }
          return true;
        }
      };
      ((EntityListenerMethodContainer)element).processEntityListenerMethods(aClass, processor);
      // A method can serve several callback types. This set makes its signature checked only once.
      final THashSet<PsiMethod> visitedMethods = new THashSet<PsiMethod>();
      for (Map.Entry<EntityListenerMethodType, ArrayList<EntityListenerMethod>> entry : map.entrySet()) {
        final ArrayList<EntityListenerMethod> list = entry.getValue();
        // Entries are counted by distinct PsiMethod, so several model entries that resolve to one
        // method are not a conflict.
        if (list.size() > 1) {
          final HashSet<PsiMethod> set = new HashSet<PsiMethod>();
          for (EntityListenerMethod method : list) {
            set.add(method.getMethod());
          }
          if (set.size() > 1) {
            for (EntityListenerMethod method : list) {
              holder.registerProblem(method.getMethod().getNameIdentifier(), JpaHighlightingMessages
                                       .message("more.than.one.method.defined.for.entity.listener.method.type", entry.getKey().getTypeName(),
                                                method.getMethod().getContainingClass().getName()),
                                     new LocalQuickFix[]{new RemoveQuickFix(method.getDefiningElement())});
            }
          }
        }
        for (EntityListenerMethod method : list) {
          final PsiMethod psiMethod = method.getMethod();
          if (visitedMethods.add(psiMethod)) {
            checkEntityListenerMethodSignature(psiMethod, role, holder);
          }
        }
      }
    }
  }

  private static void checkEntityListenerMethodSignature(final PsiMethod psiMethod,
                                                         final PersistenceClassRole role,
                                                         final ProblemsHolder holder) {
    // Every callback must return void, whatever the role.
    JpaInspectionUtil.checkMethodReturnType(psiMethod, holder, PsiType.VOID);
    if (role.getType() == PersistenceClassRoleEnum.ENTITY_LISTENER) {
      final PersistenceModelBrowser browser =
        PersistenceCommonUtil.createFacetAndUnitModelBrowser(role.getFacet(), role.getPersistenceUnit(), null);
      final PsiClassType objectType = PsiType.getJavaLangObject(psiMethod.getManager(), psiMethod.getResolveScope());
      final PsiParameter[] parameters = psiMethod.getParameterList().getParameters();
      // Accepts one parameter of reference type. Example: onSave(Order o), where Order is an
      // entity accepted by this unit, passes. onSave(int x) or an unmapped type falls through to
      // the check against Object.
      if (parameters.length == 1 &&
          TypeConversionUtil.isAssignable(objectType, parameters[0].getType())) {
        boolean ok = false;
        final PsiType erasure = TypeConversionUtil.erasure(parameters[0].getType());
        for (PersistenceClassRole classRole : PersistenceCommonUtil.getPersistenceRoles(PsiTypesUtil.getPsiClass(erasure))) {
          if (browser.acceptsRole(classRole) &&
              (classRole.getType() == PersistenceClassRoleEnum.ENTITY ||
               classRole.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS)) {
            ok = true;
            break;
          }
        }
        if (!ok) {
          JpaInspectionUtil.checkMethodParameters(psiMethod, holder, objectType);
        }
      }
      else {
        JpaInspectionUtil.checkMethodParameters(psiMethod, holder, objectType);
      }
    }
    else {
      // Callbacks declared on the persistent object itself are checked with no expected parameter
      // types.
      JpaInspectionUtil.checkMethodParameters(psiMethod, holder);
    }
  }
}
