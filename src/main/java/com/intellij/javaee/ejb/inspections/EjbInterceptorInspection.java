/*
 * Reports errors on EJB bean classes and interceptor classes. The visitor first runs the shared
 * class checks from EjbHighlightUtil, then reads the class's EJB roles. A class holding both the
 * bean and the interceptor role is flagged outright. Otherwise every interceptor method the roles
 * contribute is gathered into a map keyed by interceptor method type. Types backed by more than
 * one distinct method get a removal quick fix on every entry, bean callbacks may be held to their
 * standard names, and each method's modifiers, parameters, return type and throws clause are
 * checked. The map builder is public and also feeds the warnings inspection.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.CodeInsightUtilBase;
import com.intellij.codeInsight.ExceptionUtil;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.intention.QuickFixFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReferenceList;
import com.intellij.psi.PsiType;
import com.intellij.util.Function;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Error-level inspection, limited by acceptClass to classes that carry a bean class or interceptor
 * class role.
 */
public class EjbInterceptorInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    final String message = EjbHighlightingMessages.message("inspection.name.interceptor");
    // Guards the @NotNull contract, so a missing bundle message fails here instead of returning
    // null.
    if (message == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorInspection.getDisplayName must not return null");
    }
    return message;
  }

  @NotNull
  public String getShortName() {
    final String s = "EjbInterceptorInspection";
    //noinspection ConstantConditions
    if (s == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorInspection.getShortName must not return null");
    }
    return s;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    final HighlightDisplayLevel highlightDisplayLevel = HighlightDisplayLevel.ERROR;
    if (highlightDisplayLevel == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorInspection.getDefaultLevel must not return null");
    }
    return highlightDisplayLevel;
  }

  protected boolean acceptClass(final PsiClass aClass) {
    // One role of bean class or interceptor class type is enough to accept the class; a class with
    // no roles is rejected.
    for (final EjbClassRole role : OldEjbRolesUtil.getEjbRoles(aClass)) {
      final EjbClassRoleEnum roleType = role.getType();
      if (roleType == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS || roleType == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        return true;
      }
    }
    return false;
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    if (holder == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbInterceptorInspection.createJavaVisitor must not be null");
    }
    return new JavaElementVisitor() {
      // Overridden to do nothing, so reference expressions get no processing from this visitor.
      public void visitReferenceExpression(final PsiReferenceExpression psiReferenceExpression) {
      }

      // The interface and public no-arg constructor checks run for every class that reaches the
      // visitor, before the interceptor-method checks, which fetch the roles again.
      public void visitClass(final PsiClass aClass) {
        EjbHighlightUtil.checkClassIsInterface(holder, aClass, false);
        EjbHighlightUtil.checkPublicNoArgsConstructorDefined(holder, aClass);
        checkInterceptorMethods(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }
    };
  }

  private static void checkInterceptorMethods(final ProblemsHolder holder, final PsiClass aClass, final EjbClassRole[] classRoles) {
    boolean isEjb = false;
    boolean isInterceptor = false;
    boolean validateDefaultInterceptorNames = false;
    for (final EjbClassRole role : classRoles) {
      // An interceptor role clears the standard-name flag, while a bean role sets it only if it is
      // still false, from whether the bean implements a standard EJB interface. The flag can
      // therefore end true only when a bean role comes after the last interceptor role.
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        validateDefaultInterceptorNames = false;
        isInterceptor = true;
      } else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        if (!validateDefaultInterceptorNames) {
          validateDefaultInterceptorNames = EjbUtil.implementsStandardEjbInterface(role.getEnterpriseBean()); 
        }
        isEjb = true;
      }
    }
    // Equal flags mean both roles or neither: both is reported on the class name, and neither
    // leaves nothing to check. Past this point exactly one role kind is present, so !isEjb below
    // is true only for a pure interceptor class.
    if (isEjb == isInterceptor) {
      if (isEjb) {
        holder.registerProblem(aClass.getNameIdentifier(), EjbHighlightingMessages.message("class.both.ejb.and.interceptor", aClass.getName()));
      }
      return;
    }

    final HashMap<InterceptorMethodType, List<InterceptorMethod>> interceptorMethods = buildInterceptorMethodsMap(classRoles, aClass);
    checkInterceptorMethods(holder, aClass, interceptorMethods, !isEjb, validateDefaultInterceptorNames);
  }

  /**
   * Groups the interceptor methods reported by the interceptor and bean roles for aClass by type,
   * in encounter order. An entry equal to one already in its type's list is dropped, and roles of
   * other types are ignored, so a class without such roles yields an empty map.
   */
  public static HashMap<InterceptorMethodType, List<InterceptorMethod>> buildInterceptorMethodsMap(final EjbClassRole[] classRoles,
                                                                                                   final PsiClass aClass) {
    final HashMap<InterceptorMethodType, List<InterceptorMethod>> interceptorMethods = new HashMap<InterceptorMethodType, List<InterceptorMethod>>();
    final Processor<InterceptorMethod> processor = new Processor<InterceptorMethod>() {
      public boolean process(final InterceptorMethod t) {
        List<InterceptorMethod> methodsList = interceptorMethods.get(t.getType());
        if (methodsList == null) {
          methodsList = new ArrayList<InterceptorMethod>();
          interceptorMethods.put(t.getType(), methodsList);
        }
        if (!methodsList.contains(t)) {
          methodsList.add(t);
        }
        // Returning true lets the role go on feeding its remaining methods.
        return true;
      }
    };
    for (final EjbClassRole role : classRoles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        role.getInterceptor().processInterceptorMethods(aClass, processor);
      } else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        role.getEnterpriseBean().processInterceptorMethods(aClass, processor);
      }
    }
    return interceptorMethods;
  }

  /**
   * isInterceptor selects the interceptor-class signature rules and switches off the standard-name
   * check, which applies only to bean classes whose flag is set.
   */
  private static void checkInterceptorMethods(final ProblemsHolder holder,
                                              final PsiClass aClass,
                                              HashMap<InterceptorMethodType, List<InterceptorMethod>> interceptorMethods,
                                              final boolean isInterceptor,
                                              final boolean validateDefaultInterceptorNames) {
    for (final Map.Entry<InterceptorMethodType, List<InterceptorMethod>> entry : interceptorMethods.entrySet()) {
      final List<InterceptorMethod> methodsList = entry.getValue();
      // Duplicates are judged by the underlying PsiMethod. Two entries of one type that point at
      // the same method are no conflict, but two different methods, such as foo and bar both
      // registered for one type, get every entry of that type flagged with a fix that removes its
      // definition.
      if (methodsList.size() > 1) {
        final HashSet<PsiMethod> methods = new HashSet<PsiMethod>();
        for (final InterceptorMethod method : methodsList) {
          methods.add(method.getMethod());
        }
        if (methods.size() > 1) {
          for (final InterceptorMethod method : methodsList) {
            holder.registerProblem(method.getMethod().getNameIdentifier(),
                                   EjbHighlightingMessages.message("more.than.one.method.defined.for.interceptor.method.type",
                                                                   entry.getKey().getTypeName(),
                                                                   method.getMethod().getContainingClass().getName()),
                                   new LocalQuickFix[]{createRemoveElementQuickFix(method)});
          }
        }
      }
      // Every method, duplicated or not, still goes through the name and signature checks.
      for (final InterceptorMethod method : methodsList) {
        if (!isInterceptor) {
          final String methodName = method.getMethod().getName();
          if (validateDefaultInterceptorNames) {
            // A type without a standard name (null) is exempt; otherwise a bean callback whose
            // name differs from it is reported.
            final String name = method.getType().getMethodStandardName();
            if (name != null && !name.equals(methodName)) {
              holder.registerProblem(method.getMethod().getNameIdentifier(), EjbHighlightingMessages
                .message("interceptor.method.name.should.be.standard", method.getType().getTypeName(),
                         name));
            }
          }
        }
        checkInterceptorMethodSignature(holder, method.getMethod(), isInterceptor, method.getType());
      }
    }
  }

  /**
   * Builds a fix that deletes one interceptor method definition. Its label is computed once, here,
   * from the description of the method's defining element.
   */
  private static LocalQuickFix createRemoveElementQuickFix(final InterceptorMethod method) {
    final String name =
      EjbHighlightingMessages.message("text.remove.0",
                                      JavaeeUtil.getJavaeeObjectDescription(method.getDefiningElement(), Function.ID));
    return new LocalQuickFix() {
      @NotNull
      public String getName() {
        final String s = name;
        if (s == null) {
          throw new IllegalStateException(
            "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorInspection$3.getName must not return null");
        }
        return s;
      }

      @NotNull
      public String getFamilyName() {
        final String s = EjbHighlightingMessages.message("intention.family.remove.interceptor.method.metadata");
        if (s == null) {
          throw new IllegalStateException(
            "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorInspection$3.getFamilyName must not return null");
        }
        return s;
      }

      public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
        if (project == null) {
          throw new IllegalArgumentException(
            "Argument 0 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbInterceptorInspection$3.applyFix must not be null");
        }
        if (descriptor == null) {
          throw new IllegalArgumentException(
            "Argument 1 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbInterceptorInspection$3.applyFix must not be null");
        }
        // Leaves everything unchanged if the file cannot be prepared for writing.
        if (!CodeInsightUtilBase.preparePsiElementForWrite(method.getContainingFile())) return;
        method.delete();
      }
    };
  }

  /**
   * The final and static modifiers are checked on every method. Methods of an interceptor class,
   * and around-invoke methods, must take a single InvocationContext parameter; that check is
   * skipped when checkClassAvailable cannot resolve the class. Other types on bean classes take no
   * parameters. Around-invoke methods return Object, while all other types return void and may
   * declare no checked exception.
   */
  private static void checkInterceptorMethodSignature(final ProblemsHolder holder,
                                                      final PsiMethod psiMethod,
                                                      final boolean isInterceptor,
                                                      final InterceptorMethodType type) {
    EjbHighlightUtil.checkMethodModifier(holder, psiMethod, "final", false);
    EjbHighlightUtil.checkMethodModifier(holder, psiMethod, "static", false);

    if (isInterceptor || type == InterceptorMethodType.AROUND_INVOKE) {
      final PsiClass invocationContext = EjbHighlightUtil.checkClassAvailable(holder, psiMethod, "javax.interceptor.InvocationContext");
      if (invocationContext != null) {
        EjbHighlightUtil.checkMethodParameters(holder, psiMethod,
                                               new PsiType[]{
                                                 JavaPsiFacade.getInstance(psiMethod.getProject()).getElementFactory().createType(
                                                   invocationContext)
                                               });
      }
    } else {
      EjbHighlightUtil.checkMethodParameters(holder, psiMethod, PsiType.EMPTY_ARRAY);
    }

    if (type == InterceptorMethodType.AROUND_INVOKE) {
      EjbHighlightUtil.checkMethodReturns(holder, psiMethod, "java.lang.Object");
    } else {
      EjbHighlightUtil.checkMethodReturns(holder, psiMethod, PsiType.VOID);
      // The empty allowed set means any checked exception in the throws clause is reported.
      checkMethodThrows(holder, psiMethod, Collections.<String>emptySet());
    }
  }

  /**
   * Each throws-clause entry is turned into a class type. Unchecked exceptions, and names found in
   * allowedExceptions by canonical text, pass; every other entry is reported with the platform's
   * method-throws quick fix for that type. Example: with an empty set, throws java.io.IOException
   * is reported and throws RuntimeException is not.
   */
  private static void checkMethodThrows(final ProblemsHolder holder, final PsiMethod method, Set<String> allowedExceptions) {
    final PsiElementFactory factory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
    final PsiReferenceList referenceList = method.getThrowsList();
    for (final PsiJavaCodeReferenceElement refElement : referenceList.getReferenceElements()) {
      final PsiClassType type = factory.createType(refElement);
      if (!ExceptionUtil.isUncheckedException(type) && !allowedExceptions.contains(type.getCanonicalText())) {
        holder.registerProblem(refElement, EjbHighlightingMessages.message("method.should.not.throw", method.getName(), type.getCanonicalText()), new LocalQuickFix[]{
          QuickFixFactory.getInstance().createMethodThrowsFix(method, type, false, false)});
      }
    }
  }
}
