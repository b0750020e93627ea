/*
 * Reports query-related references inside Java string literals that do not resolve. The visitor
 * built for each holder hands every literal expression to checkQueryApiReferences. That method
 * takes the QueryRelatedReference that JpaUtil.findReferenceOfType picks from the literal's
 * references. When it resolves to null, the method registers a problem using the reference's own
 * message pattern, text range and quick fixes. Reference expressions are visited, but nothing is
 * reported for them.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.JpaQueryReferenceProvider;
import com.intellij.jpa.inspections.AbstractJpaInspection;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReferenceExpression;

import java.text.MessageFormat;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JpaQueryApiInspection extends AbstractJpaInspection {
  /**
   * Equals this class's simple name, so JpaValidatorBase can match it against getSimpleName() to
   * drop this inspection from its tool list.
   */
  @NonNls public static final String SHORT_NAME = "JpaQueryApiInspection";

  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.javaee.persistence.query.display.name");
  }

  @NotNull
  @NonNls
  public String getShortName() {
    return SHORT_NAME;
  }

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, final boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitLiteralExpression(final PsiLiteralExpression expression) {
        // isOnTheFly is passed through unchanged to the problem descriptor.
        checkQueryApiReferences(expression, holder, isOnTheFly);
      }

      @Override
      public void visitReferenceExpression(final PsiReferenceExpression expression) {
      }
    };
  }

  private static void checkQueryApiReferences(PsiLiteralExpression literalExpression, final ProblemsHolder holder, final boolean onTheFly) {
    final JpaQueryReferenceProvider.QueryRelatedReference relatedReference = JpaUtil.findReferenceOfType(literalExpression.getReferences(), JpaQueryReferenceProvider.QueryRelatedReference.class);
    // A null reference means the literal is not query-related and nothing is reported; a reference
    // whose resolve() returns null is the only case flagged.
    final boolean badResolve = relatedReference != null && relatedReference.resolve() == null;
    if (badResolve) {
      // The reference's canonical text fills argument {0} of its unresolved-message pattern.
      final String message = MessageFormat.format(relatedReference.getUnresolvedMessagePattern(), relatedReference.getCanonicalText());
      // Passing the reference's range within its element highlights only the reference span, not
      // the whole literal.
      holder.registerProblem(holder.getManager().createProblemDescriptor(relatedReference.getElement(), relatedReference.getRangeInElement(), message, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly, relatedReference.getQuickFixes()));
    }
  }
}
