/*
 * Dispatches query-language syntax tree nodes through a chain of visit methods, one per node kind,
 * each of which only forwards the node to the method for its broader category. Chains climb from a
 * specific kind, such as an and-expression, through binary expression, expression, expression base
 * and composite element, and end at the platform's visitElement. A subclass overrides whichever
 * level it cares about, and that override receives every node routed through that level. The class
 * holds no state, so one instance can visit any number of nodes in any order.
 */
package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

/**
 * Overrides decide how far a node travels up the chain: calling super passes the node on to the
 * broader handlers after the override's own work, while skipping super stops it at that level.
 */
public class QlVisitor extends PsiElementVisitor {

    /**
     * Aggregates skip the binary level and go straight to the general expression handler, so an
     * override of visitBinaryExpression never sees them.
     */
    public void visitAggregateExpression(@NotNull QlAggregateExpression o) {
        visitExpression(o);
    }

    /**
     * Alias definitions take the named-element route rather than the expression route, so they
     * reach visitNamedElement and then visitCompositeElement but never visitExpression.
     */
    public void visitAliasDefinition(@NotNull QlAliasDefinition o) {
        visitNamedElement(o);
    }

    /**
     * Trace: an and-expression goes to visitBinaryExpression, visitExpression,
     * visitExpressionBase, visitCompositeElement and finally visitElement, which is five calls
     * after this one.
     */
    public void visitAndExpression(@NotNull QlAndExpression o) {
        visitBinaryExpression(o);
    }

    /**
     * Array item access is grouped with the two-operand expressions, so an override of
     * visitBinaryExpression also receives array indexing nodes.
     */
    public void visitArrayItemExpression(@NotNull QlArrayItemExpression o) {
        visitBinaryExpression(o);
    }

    public void visitBetweenExpression(@NotNull QlBetweenExpression o) {
        visitExpression(o);
    }

    /**
     * Shared entry for the two-operand kinds in this class: and, or, comparison, array item,
     * member-of, multiply/divide, plus/minus and set assignment; it then forwards to
     * visitExpression.
     */
    public void visitBinaryExpression(@NotNull QlBinaryExpression o) {
        visitExpression(o);
    }

    public void visitBooleanLiteral(@NotNull QlBooleanLiteral o) {
        visitExpression(o);
    }

    public void visitCaseExpression(@NotNull QlCaseExpression o) {
        visitExpression(o);
    }

    public void visitCastExpression(@NotNull QlCastExpression o) {
        visitExpression(o);
    }

    public void visitCoalesceExpression(@NotNull QlCoalesceExpression o) {
        visitExpression(o);
    }

    public void visitCollectionExpression(@NotNull QlCollectionExpression o) {
        visitExpression(o);
    }

    /**
     * Comparisons reach visitBinaryExpression first, so a visitor that only handles binary
     * operands still gets them unless it overrides this method and skips super.
     */
    public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
        visitBinaryExpression(o);
    }

    public void visitConcatFunctionExpression(@NotNull QlConcatFunctionExpression o) {
        visitExpression(o);
    }

    public void visitConditionalExpression(@NotNull QlConditionalExpression o) {
        visitExpression(o);
    }

    /**
     * Argument lists are not expressions here; they jump directly to the composite-element level.
     */
    public void visitConstructorArgumentsList(@NotNull QlConstructorArgumentsList o) {
        visitCompositeElement(o);
    }

    public void visitConstructorExpression(@NotNull QlConstructorExpression o) {
        visitExpression(o);
    }

    public void visitDateTimeLiteral(@NotNull QlDateTimeLiteral o) {
        visitExpression(o);
    }

    public void visitDatetimeFunctionExpression(@NotNull QlDatetimeFunctionExpression o) {
        visitExpression(o);
    }

    public void visitDeleteClause(@NotNull QlDeleteClause o) {
        visitClause(o);
    }

    public void visitDeleteStatement(@NotNull QlDeleteStatement o) {
        visitStatement(o);
    }

    public void visitDerivedCollectionMemberDeclaration(@NotNull QlDerivedCollectionMemberDeclaration o) {
        visitCompositeElement(o);
    }

    public void visitElementExpression(@NotNull QlElementExpression o) {
        visitExpression(o);
    }

    public void visitElseClause(@NotNull QlElseClause o) {
        visitClause(o);
    }

    public void visitExistsExpression(@NotNull QlExistsExpression o) {
        visitExpression(o);
    }

    /**
     * Funnel for every expression kind; overriding it sees both the binary kinds and the direct
     * ones such as literals and function calls.
     */
    public void visitExpression(@NotNull QlExpression o) {
        visitExpressionBase(o);
    }

    public void visitExtractExpression(@NotNull QlExtractExpression o) {
        visitExpression(o);
    }

    public void visitFromClause(@NotNull QlFromClause o) {
        visitClause(o);
    }

    public void visitFunctionCallExpression(@NotNull QlFunctionCallExpression o) {
        visitExpression(o);
    }

    public void visitGroupByClause(@NotNull QlGroupByClause o) {
        visitClause(o);
    }

    public void visitHavingClause(@NotNull QlHavingClause o) {
        visitClause(o);
    }

    public void visitHqlDatetimeTypeExpression(@NotNull QlHqlDatetimeTypeExpression o) {
        visitExpression(o);
    }

    public void visitHqlTypeExpression(@NotNull QlHqlTypeExpression o) {
        visitExpression(o);
    }

    public void visitHqlWithClause(@NotNull QlHqlWithClause o) {
        visitClause(o);
    }

    /**
     * Identifiers bypass both the expression and named-element levels and land directly at
     * composite element.
     */
    public void visitIdentifier(@NotNull QlIdentifier o) {
        visitCompositeElement(o);
    }

    public void visitInExpression(@NotNull QlInExpression o) {
        visitExpression(o);
    }

    public void visitInVariableExpression(@NotNull QlInVariableExpression o) {
        visitExpression(o);
    }

    public void visitIndicesExpression(@NotNull QlIndicesExpression o) {
        visitExpression(o);
    }

    public void visitInputParameter(@NotNull QlInputParameter o) {
        visitExpression(o);
    }

    public void visitInsertClause(@NotNull QlInsertClause o) {
        visitClause(o);
    }

    public void visitInsertItemsList(@NotNull QlInsertItemsList o) {
        visitCompositeElement(o);
    }

    public void visitInsertStatement(@NotNull QlInsertStatement o) {
        visitStatement(o);
    }

    public void visitIsEmptyExpression(@NotNull QlIsEmptyExpression o) {
        visitExpression(o);
    }

    public void visitIsNullExpression(@NotNull QlIsNullExpression o) {
        visitExpression(o);
    }

    public void visitJoinExpression(@NotNull QlJoinExpression o) {
        visitExpression(o);
    }

    public void visitKeyValueExpression(@NotNull QlKeyValueExpression o) {
        visitExpression(o);
    }

    public void visitLikeExpression(@NotNull QlLikeExpression o) {
        visitExpression(o);
    }

    public void visitMemberOfExpression(@NotNull QlMemberOfExpression o) {
        visitBinaryExpression(o);
    }

    /**
     * Multiplication and division share one node kind and one handler, so an override must inspect
     * the node itself to tell the operators apart.
     */
    public void visitMulDivExpression(@NotNull QlMulDivExpression o) {
        visitBinaryExpression(o);
    }

    public void visitNewExpression(@NotNull QlNewExpression o) {
        visitExpression(o);
    }

    public void visitNotExpression(@NotNull QlNotExpression o) {
        visitExpression(o);
    }

    public void visitNullExpression(@NotNull QlNullExpression o) {
        visitExpression(o);
    }

    public void visitNullifExpression(@NotNull QlNullifExpression o) {
        visitExpression(o);
    }

    public void visitNumericFunctionExpression(@NotNull QlNumericFunctionExpression o) {
        visitExpression(o);
    }

    public void visitNumericLiteral(@NotNull QlNumericLiteral o) {
        visitExpression(o);
    }

    public void visitObjectSelectExpression(@NotNull QlObjectSelectExpression o) {
        visitExpression(o);
    }

    public void visitOrExpression(@NotNull QlOrExpression o) {
        visitBinaryExpression(o);
    }

    public void visitOrderByClause(@NotNull QlOrderByClause o) {
        visitClause(o);
    }

    public void visitParenthesizedArithmeticExpression(@NotNull QlParenthesizedArithmeticExpression o) {
        visitExpression(o);
    }

    public void visitPlusMinusExpression(@NotNull QlPlusMinusExpression o) {
        visitBinaryExpression(o);
    }

    public void visitQueryExpression(@NotNull QlQueryExpression o) {
        visitExpression(o);
    }

    public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
        visitExpression(o);
    }

    public void visitRowConstructorExpression(@NotNull QlRowConstructorExpression o) {
        visitExpression(o);
    }

    public void visitSelectClause(@NotNull QlSelectClause o) {
        visitClause(o);
    }

    public void visitSelectStatement(@NotNull QlSelectStatement o) {
        visitStatement(o);
    }

    /**
     * Set assignments in an update are dispatched as binary expressions, so expression-level
     * overrides will also meet assignment nodes.
     */
    public void visitSetAssignment(@NotNull QlSetAssignment o) {
        visitBinaryExpression(o);
    }

    public void visitSetClause(@NotNull QlSetClause o) {
        visitClause(o);
    }

    /**
     * The one clause with an extra step: a simple select clause first reaches visitSelectClause,
     * then visitClause, so a select-clause override covers both forms.
     */
    public void visitSimpleSelectClause(@NotNull QlSimpleSelectClause o) {
        visitSelectClause(o);
    }

    /**
     * Select, insert, update and delete statements converge here before the composite-element
     * level.
     */
    public void visitStatement(@NotNull QlStatement o) {
        visitCompositeElement(o);
    }

    public void visitStringFunctionExpression(@NotNull QlStringFunctionExpression o) {
        visitExpression(o);
    }

    public void visitStringLiteral(@NotNull QlStringLiteral o) {
        visitExpression(o);
    }

    public void visitThenClause(@NotNull QlThenClause o) {
        visitClause(o);
    }

    public void visitTypeExpression(@NotNull QlTypeExpression o) {
        visitExpression(o);
    }

    public void visitUnaryArithmeticExpression(@NotNull QlUnaryArithmeticExpression o) {
        visitExpression(o);
    }

    public void visitUpdateClause(@NotNull QlUpdateClause o) {
        visitClause(o);
    }

    public void visitUpdateStatement(@NotNull QlUpdateStatement o) {
        visitStatement(o);
    }

    public void visitWhenClause(@NotNull QlWhenClause o) {
        visitClause(o);
    }

    public void visitWhereClause(@NotNull QlWhereClause o) {
        visitClause(o);
    }

    /**
     * Every clause kind, from where and from to when, then and else, ends up here before composite
     * element.
     */
    public void visitClause(@NotNull QlClause o) {
        visitCompositeElement(o);
    }

    /**
     * The only caller of this method in the class is visitExpression, which makes it one further
     * level above every expression kind.
     */
    public void visitExpressionBase(@NotNull QlExpressionBase o) {
        visitCompositeElement(o);
    }

    /**
     * Reached in this class only from visitAliasDefinition.
     */
    public void visitNamedElement(@NotNull QlNamedElement o) {
        visitCompositeElement(o);
    }

    /**
     * Common root of every chain in this class; overriding it observes each node whatever its
     * kind, as long as the more specific overrides call super.
     */
    public void visitCompositeElement(@NotNull QlCompositeElement o) {
        visitElement(o);
    }
}
