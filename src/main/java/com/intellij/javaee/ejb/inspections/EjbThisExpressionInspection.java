/*
 * Reports a warning when `this` escapes a class accepted by the inherited acceptClass check. There
 * are two cases: `this` is returned from a public method, or it is passed directly as an argument
 * to a call that resolves to a public method. createJavaVisitor builds a visitor that reacts to
 * each `this` expression. For each one whose top-level class is accepted, it hands the expression
 * to checkThisExpression, which inspects the surrounding syntax tree and registers the matching
 * message on the shared ProblemsHolder.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpressionList;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.PsiReturnStatement;
import com.intellij.psi.PsiThisExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbThisExpressionInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    final String s = EjbHighlightingMessages.message("inspection.name.this.reference");
    if (s == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/ejb/inspections/EjbThisExpressionInspection.getDisplayName must not return null");
    }
    return s;
  }

  @Override
  @NotNull
  public String getShortName() {
    final String s = "EjbThisExpressionInspection";
    if (s == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/ejb/inspections/EjbThisExpressionInspection.getShortName must not return null");
    }
    return s;
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    final HighlightDisplayLevel level = HighlightDisplayLevel.WARNING;
    if (level == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/ejb/inspections/EjbThisExpressionInspection.getDefaultLevel must not return null");
    }
    return level;
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    if (holder == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/javaee/ejb/inspections/EjbThisExpressionInspection.createJavaVisitor must not be null");
    }
    return new JavaElementVisitor() {
      public void visitReferenceExpression(final PsiReferenceExpression expression) {

      }

      // The outermost class is used rather than the innermost one, so `this` inside a nested or
      // anonymous class of an accepted class is checked too.
      public void visitThisExpression(final PsiThisExpression expression) {
        final PsiClass psiClass = PsiUtil.getTopLevelClass(expression);
        if (psiClass != null && acceptClass(psiClass)){
          checkThisExpression(holder, expression);
        }
      }
    };
  }

  /**
   * Only the direct parent is examined, so `return this;` and `foo(this)` match, while `return
   * (this);` or `foo(this.bar)` do not, because there the parent is a parenthesized or reference
   * expression.
   */
  private static void checkThisExpression(final ProblemsHolder holder, final PsiThisExpression expression) {
    final PsiElement parent = expression.getParent();
    if (parent instanceof PsiReturnStatement) {
      // The nearest enclosing method decides the case; returning `this` from a package-private,
      // protected or private method is not reported.
      final PsiMethod method = PsiTreeUtil.getParentOfType(expression, PsiMethod.class);
      if (method != null && method.hasModifierProperty(PsiModifier.PUBLIC)) {
        holder.registerProblem(expression, EjbHighlightingMessages.message("this.escaped.returned"));
      }
    }
    else if (parent instanceof PsiExpressionList) {
      final PsiElement grandParent = parent.getParent();
      // Constructor calls such as `new Foo(this)` have a new-expression as grandparent, not a
      // method call, and are not reported.
      if (grandParent instanceof PsiMethodCallExpression) {
        // An unresolvable call yields null here, and then nothing is reported.
        final PsiMethod method = ((PsiMethodCallExpression)grandParent).resolveMethod();
        if (method != null && method.hasModifierProperty(PsiModifier.PUBLIC)) {
          holder.registerProblem(expression, EjbHighlightingMessages.message("this.escaped.passed"));
        }
      }
    }
  }
}
