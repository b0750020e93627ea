/*
 * Reports comparisons in SQL conditions whose outcome is fixed: two literals with equal text, or
 * the same non-null column on both sides of a comparison operator. An anonymous visitor tracks how
 * deeply WHERE, HAVING and JOIN clauses nest within the current query. It raises the depth on
 * entry and lowers it in elementFinished, and saves the outer depth on a stack when a subquery
 * starts, so each query counts only its own clauses. Binary expressions are checked only while
 * that depth is positive, and a hit is reported as always true for =, <= and >=, and always false
 * for the other comparison operators.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlHavingClause;
import com.intellij.sql.psi.SqlJoinExpression;
import com.intellij.sql.psi.SqlLiteralExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSpecialLiteralExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlWhereClause;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.ObjectUtils;

import java.util.ArrayDeque;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlConstantConditionInspection extends SqlInspectionBase
{
    @Override
    protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull SqlLanguageDialectEx dialect,
                                                           @NotNull InspectionManager manager,
                                                           @NotNull List<ProblemDescriptor> result,
                                                           boolean onTheFly)
    {
        return new SqlAnnotationVisitor(manager, dialect, result)
        {
            // Count of open query expressions; each statement starts it again from zero, and a
            // condition clause outside any query raises it to one.
            int inQuery;
            // Nesting depth of WHERE, HAVING and JOIN clauses within the current query, kept in step
            // by elementFinished.
            int inConditionClause;
            // Clause depths of the enclosing queries, restored when a nested query finishes.
            final ArrayDeque<Integer> outerConditionClauses = new ArrayDeque<>();

            @Override
            public void visitSqlStatement(SqlStatement o)
            {
                super.visitSqlStatement(o);
                inQuery = 0;
            }

            @Override
            public void visitSqlQueryExpression(SqlQueryExpression o)
            {
                super.visitSqlElement(o);
                inQuery++;
                // The outer depth is pushed before being zeroed, and elementFinished pops it when
                // this query ends, so a WHERE that holds this subquery gets its count back intact.
                // Entering and finishing must pair for every query, or the stack and the depth
                // drift apart.
                outerConditionClauses.push(inConditionClause);
                inConditionClause = 0;
            }

            private void inConditionClause(SqlElement o)
            {
                super.visitSqlElement(o);
                // A condition clause outside a query still counts as one query level.
                if (inQuery == 0) inQuery++;
                inConditionClause++;
            }

            @Override
            public void visitSqlWhereClause(SqlWhereClause o)
            {
                inConditionClause(o);
            }

            @Override
            public void visitSqlHavingClause(SqlHavingClause o)
            {
                inConditionClause(o);
            }

            @Override
            public void visitSqlJoinExpression(SqlJoinExpression o)
            {
                inConditionClause(o);
            }

            @Override
            public void elementFinished(PsiElement element)
            {
                if (element instanceof SqlQueryExpression)
                {
                    inQuery--;
                    inConditionClause = outerConditionClauses.pop();
                }
                else if (element instanceof SqlWhereClause || element instanceof SqlHavingClause || element instanceof SqlJoinExpression)
                {
                    inConditionClause--;
                }
            }

            @Override
            public void visitSqlBinaryExpression(SqlBinaryExpression o)
            {
                super.visitSqlElement(o);

                // Only expressions inside a condition clause of their own query are checked. For
                // example, a subquery inside a WHERE is skipped until it opens its own clause.
                if (inConditionClause == 0) return;

                SqlExpression left = o.getLOperand();
                SqlExpression right = o.getROperand();
                IElementType sign = o.getOpSign();

                // A special literal on either side ends the check, so such comparisons are never
                // reported.
                if (left instanceof SqlSpecialLiteralExpression || right instanceof SqlSpecialLiteralExpression) return;

                if (left instanceof SqlLiteralExpression && right instanceof SqlLiteralExpression)
                {
                    if (!isComparisonOperator(sign)) return;
                    // Literals are compared by source text, so 1 = 1 and 'a' = 'a' are reported,
                    // while 1 = 1.0 or 1 = '1' differ in text and are not.
                    if (!StringUtil.equals(left.getText(), right.getText())) return;
                    reportProblem(o);
                }
                else if (left instanceof SqlReferenceExpression && right instanceof SqlReferenceExpression)
                {
                    SqlReferenceExpression lRef = (SqlReferenceExpression)left;
                    SqlReferenceExpression rRef = (SqlReferenceExpression)right;

                    // Both references must target columns; a reference to a table or another
                    // object kind is left alone.
                    if (lRef.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) return;
                    if (rRef.getReferenceElementType().getTargetKind() != ObjectKind.COLUMN) return;
                    if (!isComparisonOperator(sign)) return;
                    if(!sameTargets(lRef, rRef)) return;

                    PsiElement leftTarget = lRef.resolve();
                    // A nullable column is skipped because a comparison with NULL in SQL is
                    // unknown rather than true or false, so c = c is not always true when c may be
                    // NULL. A target that resolves to something other than a DasColumn is still
                    // reported.
                    if (leftTarget instanceof DasColumn && !((DasColumn)leftTarget).isNotNull()) return;

                    reportProblem(o);
                }
            }

            private void reportProblem(SqlBinaryExpression expression)
            {
                IElementType sign = expression.getOpSign();
                // Comparing a value with itself makes =, <= and >= hold and makes <, > and both
                // not-equal forms fail; for example t.a < t.a gets the always-false message.
                boolean messageTrue = sign == SqlTokens.SQL_OP_EQ || sign == SqlTokens.SQL_OP_LE || sign == SqlTokens.SQL_OP_GE;
                String message = SqlMessages.message(messageTrue ? "condition.always.true" : "condition.always.false", expression.getText());
                // The problem carries no quick fix.
                addDescriptor(myManager.createProblemDescriptor(expression, message, (LocalQuickFix)null, ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly));
            }
        };
    }

    /**
     * Each side is resolved together with its qualifier into a list of pairs. The sides match only
     * when each yields exactly one pair and the two pairs are equal, so unresolved or ambiguous
     * references never count as the same column; t.a = t.a matches, while t.a = u.a does not.
     */
    private static boolean sameTargets(@Nullable PsiElement left, @Nullable PsiElement right)
    {
        List<Pair<PsiElement, PsiElement>> leftResolve = SqlImplUtil.resolveQualified(ObjectUtils.tryCast(left, SqlReferenceExpression.class));
        List<Pair<PsiElement, PsiElement>> rightResolve = SqlImplUtil.resolveQualified(ObjectUtils.tryCast(right, SqlReferenceExpression.class));

        if (leftResolve.size() == 1 && rightResolve.size() == 1 && Comparing.equal(leftResolve.get(0), rightResolve.get(0))) return true;
        return false;
    }

    /**
     * Only these seven comparison tokens qualify; any other operator, such as an arithmetic one,
     * makes both checks return early.
     */
    private static boolean isComparisonOperator(IElementType sign)
    {
        return sign == SqlTokens.SQL_OP_EQ ||
               sign == SqlTokens.SQL_OP_LE ||
               sign == SqlTokens.SQL_OP_GE ||
               sign == SqlTokens.SQL_OP_LT ||
               sign == SqlTokens.SQL_OP_GT ||
               sign == SqlTokens.SQL_OP_NEQ ||
               sign == SqlTokens.SQL_OP_NEQ2;
    }
}
