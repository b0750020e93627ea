/*
 * Warns when code inside an accepted EJB class writes to a static, non-final field declared by an
 * enclosing class of that code. Only reference expressions are visited, and acceptance is decided
 * by the expression's top-level class, so code in nested classes is judged by its outer class.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiReferenceExpression;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbStaticAccessInspection extends AbstractEjbInspection {
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.static.access");
  }

  @NotNull
  public String getShortName() {
    return "EjbStaticAccessInspection";
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, final boolean onTheFly) {
    return new JavaElementVisitor() {
      public void visitReferenceExpression(PsiReferenceExpression expression) {
        final PsiClass psiClass = PsiUtil.getTopLevelClass(expression);
        if (psiClass != null && acceptClass(psiClass)) {
          checkReferenceExpression(holder, expression);
        }
      }
    };
  }

  private static void checkReferenceExpression(ProblemsHolder holder, PsiReferenceExpression expression) {
    // Reads are ignored; only assignments and increments or decrements get past this point.
    if (!PsiUtil.isAccessedForWriting(expression)) return;

    final PsiElement element = expression.resolve();
    if (element instanceof PsiField) {
      final PsiField field = (PsiField)element;

      // Final static fields such as constants are exempt.
      if (field.hasModifierProperty(PsiModifier.STATIC) && !field.hasModifierProperty(PsiModifier.FINAL)) {
        final PsiClass aClass = field.getContainingClass();
        // Passing true makes the test strict. The write is flagged only when it sits inside the
        // field's declaring class, so writes to another class's static fields are not reported.
        if (PsiTreeUtil.isAncestor(aClass, expression, true)) {
          final String message = EjbHighlightingMessages.message("prohibited.static.field.access", field.getName());
          holder.registerProblem(expression, message);
        }
      }
    }
  }
}
