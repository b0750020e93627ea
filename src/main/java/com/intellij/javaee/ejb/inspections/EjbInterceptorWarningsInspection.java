/*
 * Raises warning-level interceptor findings on classes with a bean or interceptor role. For each
 * visited class it derives the bean flag and the standard-interface flag from the roles in the
 * same order as the error inspection, and it reuses
 * EjbInterceptorInspection.buildInterceptorMethodsMap. It then warns on bean interceptor methods
 * whose names start with "ejb" when the bean implements no standard EJB interface. An interceptor
 * class with no interceptor methods at all is flagged, with a quick fix that opens the class and
 * runs the interceptor method generator.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInsight.generation.actions.GenerateInterceptorMethods;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.OldEjbRolesUtil;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiReferenceExpression;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbInterceptorWarningsInspection extends AbstractEjbInspection {

  @Nls
  @NotNull
  public String getDisplayName() {
    final String message = EjbHighlightingMessages.message("inspection.name.interceptor.warnings");
    if (message == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection.getDisplayName must not return null");
    }
    return message;
  }


  @NotNull
  public String getShortName() {
    final String s = "EjbInterceptorWarningsInspection";
    //noinspection ConstantConditions
    if (s == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection.getShortName must not return null");
    }
    return s;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    final HighlightDisplayLevel highlightDisplayLevel = HighlightDisplayLevel.WARNING;
    if (highlightDisplayLevel == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection.getDefaultLevel must not return null");
    }
    return highlightDisplayLevel;
  }

  /**
   * The class is accepted when the role types returned by getRoleTypes include an interceptor
   * class or bean class role.
   */
  protected boolean acceptClass(final PsiClass aClass) {
    final EjbClassRole[] roles = OldEjbRolesUtil.getEjbRoles(aClass);
    final EnumSet<EjbClassRoleEnum> types = getRoleTypes(roles);

    return types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) || types.contains(EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS);    
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    if (holder == null) {
      throw new IllegalArgumentException(
        "Argument 0 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection.createJavaVisitor must not be null");
    }
    return new JavaElementVisitor() {
      // Overridden to do nothing, so reference expressions get no processing here.
      public void visitReferenceExpression(final PsiReferenceExpression psiReferenceExpression) {
      }

      public void visitClass(final PsiClass aClass) {
        // Unlike the error inspection, no class-shape checks run here, only the interceptor-method
        // warnings.
        checkInterceptorMethods(holder, aClass, OldEjbRolesUtil.getEjbRoles(aClass));
      }
    };
  }

  private static void checkInterceptorMethods(final ProblemsHolder holder, final PsiClass aClass, final EjbClassRole[] classRoles) {
    // No interceptor flag is kept and nothing returns early for a class with both roles, so such a
    // class counts as a bean (isInterceptor false) below.
    boolean isEjb = false;
    boolean validateDefaultInterceptorNames = false;
    for (final EjbClassRole role : classRoles) {
      if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
        // Same ordering as the error inspection: an interceptor role clears the flag, and a later
        // bean role may set it again.
        validateDefaultInterceptorNames = false;
      } else if (role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS) {
        if (!validateDefaultInterceptorNames) {
          validateDefaultInterceptorNames = EjbUtil.implementsStandardEjbInterface(role.getEnterpriseBean());
        }
        isEjb = true;
      }
    }

    final HashMap<InterceptorMethodType, List<InterceptorMethod>> interceptorMethods = EjbInterceptorInspection.buildInterceptorMethodsMap(classRoles, aClass);
    // !isEjb is true only for classes that have no bean role.
    checkInterceptorMethods(holder, aClass, interceptorMethods, !isEjb, validateDefaultInterceptorNames);
  }

  /**
   * validateNameStartFromEjb receives the standard-interface flag; while it is true, the ejb
   * prefix is not reported.
   */
  private static void checkInterceptorMethods(final ProblemsHolder holder,
                                              final PsiClass aClass,
                                              HashMap<InterceptorMethodType, List<InterceptorMethod>> interceptorMethods,
                                              final boolean isInterceptor,
                                              final boolean validateNameStartFromEjb) {
    for (final Map.Entry<InterceptorMethodType, List<InterceptorMethod>> entry: interceptorMethods.entrySet()) {
      final List<InterceptorMethod> methodsList = entry.getValue();
      for (final InterceptorMethod method : methodsList) {
        if (!isInterceptor) {
          final String methodName = method.getMethod().getName();
          // Example: on a bean that implements no standard EJB interface, an interceptor method
          // named ejbCleanup is reported as a name conflict. The same name on a bean that
          // implements one, or on an interceptor class, is not reported.
          if (!validateNameStartFromEjb && methodName.startsWith("ejb")) {
            holder.registerProblem(method.getMethod().getNameIdentifier(), EjbHighlightingMessages.message("method.name.conflict", methodName));
          }
        }
      }
    }

    // An empty map means no role reported any interceptor method; only interceptor classes get
    // this warning.
    if (interceptorMethods.isEmpty() && isInterceptor) {
      holder.registerProblem(aClass.getNameIdentifier(), EjbHighlightingMessages.message("interceptor.class.has.no.annotated.methods", aClass.getName()),
                             new LocalQuickFix[]{new LocalQuickFix() {
                               @NotNull
                               public String getName() {
                                 // The fix's label is simply its family name.
                                 final String familyName = getFamilyName();
                                 if (familyName == null) {
                                   throw new IllegalStateException(
                                     "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection$2.getName must not return null");
                                 }
                                 return familyName;
                               }

                               @NotNull
                               public String getFamilyName() {
                                 final String s = EjbHighlightingMessages.message("intention.family.generate.interceptor.methods");
                                 if (s == null) {
                                   throw new IllegalStateException(
                                     "@NotNull method com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection$2.getFamilyName must not return null");
                                 }
                                 return s;
                               }

                               public void applyFix(@NotNull final Project project, @NotNull final ProblemDescriptor descriptor) {
                                 if (project == null) {
                                   throw new IllegalArgumentException(
                                     "Argument 0 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection$2.applyFix must not be null");
                                 }
                                 if (descriptor == null) {
                                   throw new IllegalArgumentException(
                                     "Argument 1 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbInterceptorWarningsInspection$2.applyFix must not be null");
                                 }
                                 // Opens the class's file at the class name offset and runs the
                                 // generator in that editor. If no text editor opens, nothing is
                                 // generated.
                                 final Editor editor = FileEditorManager.getInstance(project).openTextEditor(
                                   new OpenFileDescriptor(project, aClass.getContainingFile().getVirtualFile(),
                                                          aClass.getNameIdentifier().getTextOffset()), true);
                                 if (editor != null) {
                                   new GenerateInterceptorMethods().actionPerformedImpl(project, editor);
                                 }
                               }
                             }});
    }
  }
}
